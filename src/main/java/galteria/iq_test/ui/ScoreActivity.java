package galteria.iq_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import galteria.iq_test.R;
import galteria.iq_test.util.IQGenerator;
import galteria.iq_test.util.ScoreData;
import galteria.iq_test.util.UserProfile;

/**
 * Score screens of a finished test: the IQ first, then the overview. Continuing from the overview
 * closes this activity, and ActivityDone closes with it.
 */
public class ScoreActivity extends AppCompatActivity {

    private ScoreData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        data = (ScoreData) getIntent().getSerializableExtra("score_data");
        // Rebuilt from saved state, as after turning the device, the page shown comes back by itself.
        if (savedInstanceState != null)
            return;

        Bundle args = new Bundle();
        args.putInt("score", data.score);
        IQFragment iqFragment = new IQFragment().setCallback(this);
        iqFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, iqFragment).commit();

        // UserProfile itself reports "Not signed in" when nobody is.
        if (data.newHighscore) {
            UserProfile.submitPlayerScore(this, data.score, new UserProfile.SubmissionScoreCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(Exception exception) {
                }
            });
        }
    }

    public void onContinueScore(View v) {
        if (getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof IQOverviewFragment) {
            finish();
            return;
        }

        Bundle args = new Bundle();
        args.putInt("correct_questions", data.correct);
        args.putInt("wrong_questions", data.wrong);
        args.putInt("percentage", IQGenerator.calculatePercentageFromIQ(IQGenerator.calculateIQFromScore(data.score)));
        IQOverviewFragment overviewFragment = new IQOverviewFragment().setCallback(this);
        overviewFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, overviewFragment).commit();
    }

    public void showInsights(View v) {
        startActivity(new Intent(this, InsightsActivity.class));
    }
}
