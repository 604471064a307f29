/*
 * Screen shown when a test ends. It styles its labels, takes the ScoreData passed under
 * score_data, and adds that result to the stored totals once. The insight button passes the same
 * ScoreData on to the score screen, and this screen closes when that screen returns. Pressing back
 * asks for confirmation through a CancelDialog instead of leaving at once.
 */
package galteria.iq_test.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.LocalData;
import galteria.iq_test.util.ScoreData;

public class ActivityDone extends AppCompatActivity implements CancelDialog.CancelListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        KerningTextView txtFinished = findViewById(R.id.text_view_iq_test_finished);
        txtFinished.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtFinished.setTypeface(Fonts.getPleaseWriteMeASong(this));
        KerningTextView txtInsight = findViewById(R.id.text_view_iq_test_get_insight);
        txtInsight.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtInsight.setTypeface(Fonts.getPleaseWriteMeASong(this));
        KerningButton btnInsight = findViewById(R.id.button_insight);
        btnInsight.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnInsight.setTypeface(Fonts.getPleaseWriteMeASong(this), Typeface.BOLD);

        // Read before the early return below, so the button handler can pass it on even when the
        // screen is rebuilt.
        final ScoreData data = (ScoreData) getIntent().getSerializableExtra("score_data");

        btnInsight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scoreIntent = new Intent(ActivityDone.this, ScoreActivity.class);
                scoreIntent.putExtra("score_data", data);
                // Request code 200 is matched in onActivityResult to close this screen once the
                // score screen finishes.
                startActivityForResult(scoreIntent, 200);
            }
        });

        // A screen rebuilt from saved state, as after turning the device, shows a test already counted
        if (savedInstanceState != null)
            return;

        //Save score if possible
        if (data.score > LocalData.localHighScore)
            LocalData.localHighScore = data.score;

        // The high score only rises, and each finished test adds one to the count that
        // MainActivity shows and that decides whether the instructions appear first.
        LocalData.revisionCount++;

        LocalData.correctQuestions = LocalData.correctQuestions + data.correct;
        LocalData.wrongQuestions = LocalData.wrongQuestions + data.wrong;

        // Saved at once so that MainActivity's reload on resume picks up the new totals.
        LocalData.save(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result code closes the screen, so going back from the score screen skips this one.
        if(requestCode == 200)
            finish();
    }

    @Override
    public void onBackPressed() {
        // Back leads to a confirmation. Its onCancel closes the screen, while onDismiss leaves it
        // open.
        CancelDialog cancel = new CancelDialog(this,this);
        cancel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancel.show();
    }

    @Override
    public void onCancel() {
        this.finish();
    }

    @Override
    public void onDismiss() {
    }
}
