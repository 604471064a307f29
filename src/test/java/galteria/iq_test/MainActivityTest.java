/*
 * Tests the main screen under Robolectric, starting each case with a fresh user. store writes the
 * high score and test count straight into the user_pref preferences, and a new MainActivity is set
 * up after each write so it reads that state when created.
 */
package galteria.iq_test;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galteria.iq_test.ui.InstructionsActivity;
import galteria.iq_test.ui.OfflineActivity;
import galteria.iq_test.ui.SettingsActivity;
import galteria.iq_test.ui.StatisticsActivity;
import galteria.iq_test.ui.TestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Ui.newUser();
    }

    /**
     * commit writes synchronously, unlike apply, so the values are in place before the next
     * activity is created.
     */
    private static void store(int highScore, int tests) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit()
                .putInt("score", highScore).putInt("revisions", tests).commit();
    }

    @Test
    public void showsStoredScoreTestsPulsingBrainAndAnAd() {
        store(2400, 3);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("2400", Ui.text(activity, R.id.text_view_score));
        assertEquals("3", Ui.text(activity, R.id.text_view_repeats));
        assertNotNull(((ImageView) activity.findViewById(R.id.image_view_brain)).getAnimation());
        // A non-empty ad view means an ad was placed; after a pro purchase, ProVersionTest expects
        // this view to be empty.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).getChildCount() > 0);
    }

    @Test
    public void startOpensTheInstructionsOnlyBeforeTheFirstFinishedTest() {
        // With no finished test stored, the start button opens the instructions.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Ui.click(activity, R.id.text_view_start);
        Ui.started(activity, InstructionsActivity.class);

        // After one stored test, the same button goes straight to the test.
        store(1000, 1);
        activity = Robolectric.setupActivity(MainActivity.class);
        Ui.click(activity, R.id.text_view_start);
        Ui.started(activity, TestActivity.class);
    }

    @Test
    public void buttonsOpenStatisticsSettingsAndTheOfflineRankingWhenSignedOut() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Ui.clickLabel(activity, R.string.label_button_statistics);
        Ui.started(activity, StatisticsActivity.class);
        Ui.clickLabel(activity, R.string.label_button_settings);
        Ui.started(activity, SettingsActivity.class);
        Ui.clickLabel(activity, R.string.label_button_ranking);
        Ui.started(activity, OfflineActivity.class);
    }
}
