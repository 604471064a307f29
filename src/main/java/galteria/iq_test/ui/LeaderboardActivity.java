/*
 * Fills the ranking list in two chained lookups: first the player's own score, then the top
 * scores, each turned into an entry with its derived IQ. Both lookups append to the one entries
 * list the adapter was built on, so the screen shows the new rows only when notifyDataSetChanged
 * runs, after the closing blank row is added. A failure in either lookup shows a short message and
 * closes the screen. Each load clears the list first, so the view-all button replaces the rows
 * instead of adding to them.
 */
package galteria.iq_test.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.util.ArrayList;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.IQGenerator;
import galteria.iq_test.util.LeaderboardAdapter;
import galteria.iq_test.util.LeaderboardEntry;
import galteria.iq_test.util.UserProfile;

/**
 * Ranking of the signed-in player: the own entry first, then the top scores, then the view-all
 * row, whose button loads as many top scores as the leaderboard gives at once.
 */
public class LeaderboardActivity extends AppCompatActivity {

    /**
     * Number of top scores asked for when the screen opens; the view-all button asks for
     * MAX_SCORES instead.
     */
    private static final int TOP_SCORES = 10;
    private static final int MAX_SCORES = 25;

    /**
     * The same list object is handed to the adapter, so rows added here appear once
     * notifyDataSetChanged is called, with no new list passed to the adapter.
     */
    private ArrayList<LeaderboardEntry> entries = new ArrayList<>();
    private LeaderboardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        KerningTextView textTitle = findViewById(R.id.text_view_leaderboard);
        textTitle.setKerningFactor(5.85f);
        textTitle.setTypeface(Fonts.getPleaseWriteMeASong(this), Typeface.BOLD);

        ListView listView = findViewById(R.id.leaderboard_list);
        adapter = new LeaderboardAdapter(this, entries);
        listView.setAdapter(adapter);

        loadScores(TOP_SCORES);
    }

    public void onViewAll(View v) {
        loadScores(MAX_SCORES);
    }

    public void onDismiss(View v) {
        finish();
    }

    /**
     * Clearing and notifying before the lookups empties the list on screen at once, so a second
     * load never shows the old rows mixed with the new ones.
     */
    private void loadScores(final int count) {
        entries.clear();
        adapter.notifyDataSetChanged();

        UserProfile.retrievePlayerScore(this, new UserProfile.PlayerScoreCallback() {
            @Override
            public void onRetrieve(LeaderboardScore leaderboardScore) {
                // A player without a score yet has no entry on the leaderboard.
                if (leaderboardScore == null) {
                    // The unranked row has 0 points and the IQ calculateIQFromScore gives for 0;
                    // it reads the display name from UserProfile.getAccount(), so an account must
                    // be set.
                    entries.add(new LeaderboardEntry(getString(R.string.unranked),
                            UserProfile.getAccount().getDisplayName(), 0, IQGenerator.calculateIQFromScore(0)));
                } else {
                    entries.add(toEntry(leaderboardScore));
                }

                // The top scores are asked for only after the own score has arrived, which keeps
                // the own entry at the head of the list.
                UserProfile.retrievePlayerTopScores(LeaderboardActivity.this, count, new UserProfile.PlayerScoresCallback() {
                    @Override
                    public void onRetrieve(LeaderboardScore leaderboardScore) {
                        // Called once per score, in the order the lookup delivers them; the list
                        // on screen is refreshed only in onFinished.
                        entries.add(toEntry(leaderboardScore));
                    }

                    @Override
                    public void onFailed(Exception exception) {
                        onLoadFailed();
                    }

                    @Override
                    public void onFinished() {
                        // The adapter shows its last entry as the view-all row.
                        entries.add(new LeaderboardEntry("", "", 0, 0));
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed(Exception exception) {
                onLoadFailed();
            }
        });
    }

    private LeaderboardEntry toEntry(LeaderboardScore score) {
        // getRawScore returns a long; the entry and the IQ calculation both work with the int
        // value.
        int points = (int) score.getRawScore();
        return new LeaderboardEntry(score.getDisplayRank(), score.getScoreHolderDisplayName(), points,
                IQGenerator.calculateIQFromScore(points));
    }

    /**
     * Shared by the failure paths of both lookups: the message is shown and the screen closes,
     * whatever rows were already loaded.
     */
    private void onLoadFailed() {
        Toast.makeText(this, R.string.leaderboard_failed, Toast.LENGTH_SHORT).show();
        finish();
    }
}
