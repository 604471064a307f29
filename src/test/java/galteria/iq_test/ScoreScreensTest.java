/*
 * Tests of the screens after a finished test: ActivityDone stores the result in LocalData and asks
 * before leaving, and ScoreActivity shows the IQ, then an overview, then goes on to insights or
 * back. withScore builds the "score_data" extra that both screens read, the same key TestActivity
 * fills for ActivityDone. Each test starts from Ui.newUser. Screen turns go through Ui.turn, which
 * rebuilds an activity from its saved state.
 */
package galteria.iq_test;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import galteria.iq_test.ui.ActivityDone;
import galteria.iq_test.ui.InsightsActivity;
import galteria.iq_test.ui.ScoreActivity;
import galteria.iq_test.util.LocalData;
import galteria.iq_test.util.ScoreData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreScreensTest {

    @Before
    public void setUp() {
        Ui.newUser();
    }

    private static Intent withScore(int score, int correct, int wrong, boolean newHighscore) {
        // ScoreData takes the score, the correct and wrong answer counts, and whether the score is
        // a new high score.
        return new Intent().putExtra("score_data", new ScoreData(score, correct, wrong, newHighscore));
    }

    @Test
    public void aFinishedTestIsStoredAndALowerScoreKeepsTheHighScore() {
        // Earlier totals: high score 2000, one test, 3 correct and 2 wrong answers.
        LocalData.localHighScore = 2000;
        LocalData.revisionCount = 1;
        LocalData.correctQuestions = 3;
        LocalData.wrongQuestions = 2;

        // Two finished tests, 2500 with 10 and 5 answers and 1500 with 8 and 7, so the expected
        // totals are 2 + 1 = 3 tests, 3 + 10 + 8 = 21 correct and 2 + 5 + 7 = 14 wrong; a second
        // count of the turned screen would give 4, 29 and 21.
        Robolectric.buildActivity(ActivityDone.class, withScore(2500, 10, 5, true)).setup();
        // Turning the screen shows the same finished test again and does not count it twice.
        Ui.turn(Robolectric.buildActivity(ActivityDone.class, withScore(1500, 8, 7, false)).setup());

        // Reloaded from storage, so the checks prove the values were saved and not only set in the
        // static fields.
        LocalData.load(RuntimeEnvironment.getApplication());
        // 1500 is below 2500, so the high score stays.
        assertEquals(2500, LocalData.localHighScore);
        assertEquals(3, LocalData.revisionCount);
        assertEquals(21, LocalData.correctQuestions);
        assertEquals(14, LocalData.wrongQuestions);
    }

    @Test
    public void theIqThenTheOverviewThenBackToTheMainScreen() {
        // Score 3000 with 12 correct and 3 wrong answers.
        ActivityDone done = Robolectric.buildActivity(ActivityDone.class, withScore(3000, 12, 3, false)).setup().get();
        Ui.click(done, R.id.button_insight);
        // The insight button starts ScoreActivity for a result; its intent, carrying the score
        // data, is used to build that screen.
        Intent scoreIntent = shadowOf(done).getNextStartedActivityForResult().intent;

        ActivityController<ScoreActivity> shown = Robolectric.buildActivity(ScoreActivity.class, scoreIntent).setup();
        ScoreActivity score = shown.get();
        // A score of 3000 shows as IQ 135.
        assertEquals("135", Ui.text(score, R.id.text_view_iq));
        // Submit moves from the IQ view to the overview that the turn below must keep.
        Ui.click(score, R.id.button_submit);
        // Turned on the overview: it stays, and its buttons still work.
        score = Ui.turn(shown);

        // IQ 135 belongs to the best 10%, the top band of the bell.
        assertEquals("12", Ui.text(score, R.id.text_view_correct_questions));
        assertEquals("3", Ui.text(score, R.id.text_view_wrong_questions));
        assertEquals(score.getString(R.string.you_belong_to, "10"), Ui.text(score, R.id.text_view_belong_to_best));
        ImageView bell = score.findViewById(R.id.glocke);
        // getCreatedFromResId tells which drawable the bell image was set from.
        assertEquals(R.drawable.glocke4, shadowOf(bell.getDrawable()).getCreatedFromResId());

        Ui.click(score, R.id.button_insights);
        Ui.started(score, InsightsActivity.class);
        // Opening insights leaves the score screen open to return to.
        assertFalse(score.isFinishing());
        Ui.click(score, R.id.button_next);
        assertTrue(score.isFinishing());

        // ScoreActivity returning RESULT_CANCELED finishes ActivityDone as well, which leads back
        // to the main screen.
        shadowOf(done).receiveResult(scoreIntent, Activity.RESULT_CANCELED, null);
        assertTrue(done.isFinishing());
    }

    @Test
    public void backOnTheFinishedScreenAsksFirst() {
        ActivityDone done = Robolectric.buildActivity(ActivityDone.class, withScore(100, 1, 14, false)).setup().get();
        // Back only opens a confirming dialog; the screen stays until yes is pressed.
        done.onBackPressed();
        assertFalse(done.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(done.isFinishing());
    }
}
