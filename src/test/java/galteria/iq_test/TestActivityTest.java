/*
 * Drives TestActivity through its memory task and fifteen tasks, tapping the first answer of each
 * and pressing continue in the ContinueDialog between them. The results land in static arrays of
 * TestActivity, task_scores, task_stati and task_fragments, which later screens built in the same
 * test read: ActivityDone through its intent, and InsightsActivity and InsightTaskActivity
 * directly. Other tests cover a timeout, the back dialog and the memory question. controller is
 * built before each test and torn down after it, because the task timer runs on its own thread.
 */
package galteria.iq_test;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import at.grabner.circleprogress.CircleProgressView;
import galteria.iq_test.ui.ActivityDone;
import galteria.iq_test.ui.CancelDialog;
import galteria.iq_test.ui.InsightTaskActivity;
import galteria.iq_test.ui.InsightsActivity;
import galteria.iq_test.ui.ContinueDialog;
import galteria.iq_test.ui.TestActivity;
import galteria.iq_test.ui.TestFragment;
import galteria.iq_test.ui.TestFragment8;
import galteria.iq_test.util.ScoreData;
import galteria.iq_test.util.SquareImageButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Kept so tearDown can pause, stop and destroy the activity.
     */
    private ActivityController<TestActivity> controller;
    private TestActivity activity;

    @Before
    public void setUp() {
        Ui.newUser();
        controller = Robolectric.buildActivity(TestActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Stops the task timer's thread.
        controller.pause().stop().destroy();
    }

    /** Taps the first answer until the task ends: a new dialog shows or the results start. */
    private void answerFirst() {
        // The dialog before tapping; the loop below ends once a newer dialog replaces it.
        Dialog before = ShadowDialog.getLatestDialog();
        View content = Ui.content(activity);
        // Answers are plain buttons or, where none is visible, square image buttons; Ui.find
        // returns the first visible one depth first.
        View answer = Ui.find(content, Button.class);
        if (answer == null) {
            answer = Ui.find(content, SquareImageButton.class);
        }
        // peekNextStartedActivity leaves the started intent in place, so Ui.started can still read
        // it afterwards.
        while (ShadowDialog.getLatestDialog() == before && shadowOf(activity).peekNextStartedActivity() == null) {
            answer.performClick();
            Ui.idle();
        }
    }

    private void continueToNextTask() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The next task starts only from a showing ContinueDialog.
        assertTrue(dialog instanceof ContinueDialog && dialog.isShowing());
        dialog.findViewById(R.id.continue_button).performClick();
        Ui.idle();
    }

    @Test
    public void fifteenTimedTasksFromEasyToHardThenTheResults() {
        // The run opens with the memory task before task 1.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof TestFragment8);
        answerFirst();

        CircleProgressView progress = activity.findViewById(R.id.task_progress);
        ProgressBar countdown = activity.findViewById(R.id.progress_bar);
        // Points per level: easy 75 plus a bonus up to 40, medium 150 plus up to 80, hard 300 plus
        // up to 200.
        int[] base = {75, 150, 300};
        int[] bonus = {40, 80, 200};
        for (int task = 1; task <= 15; task++) {
            continueToNextTask();
            // The progress circle shows the number of the task that has just started.
            assertEquals(task, (int) progress.getCurrentValue());
            // The countdown starts full again for each task.
            assertTrue(countdown.getProgress() > countdown.getMax() * 9 / 10);
            answerFirst();

            // Five easy, five medium and five hard tasks, each scoring its base and a time bonus.
            int points = TestActivity.task_scores[task - 1];
            // Tasks 1 to 5 give level 0, 6 to 10 level 1, 11 to 15 level 2; task 7 gives 6 / 5 =
            // 1, so it scores 0 or 150 to 230.
            int level = (task - 1) / 5;
            // A task counts as solved exactly when it scored points.
            assertEquals(TestActivity.task_stati[task - 1], points > 0);
            assertTrue(points == 0 || points >= base[level] && points <= base[level] + bonus[level]);
        }

        // The last answer starts ActivityDone with the totals as ScoreData.
        Intent done = Ui.started(activity, ActivityDone.class);
        ScoreData data = (ScoreData) done.getSerializableExtra("score_data");
        int sum = 0, correct = 0;
        for (int task = 0; task < 15; task++) {
            sum += TestActivity.task_scores[task];
            correct += TestActivity.task_stati[task] ? 1 : 0;
        }
        assertEquals(sum, data.score);
        assertEquals(correct, data.correct);
        assertEquals(15 - correct, data.wrong);
        // A new user has no stored high score, so any positive sum is a new high score.
        assertEquals(sum > 0, data.newHighscore);
    }

    @Test
    public void insightsListTheFinishedTasksAndTheReviewStepsThroughThem() {
        // A full run fills the static results the insights screens read.
        answerFirst();
        for (int task = 1; task <= 15; task++) {
            continueToNextTask();
            answerFirst();
        }

        // Built after the run, it lists the fifteen finished tasks from the static results.
        InsightsActivity insights = Robolectric.setupActivity(InsightsActivity.class);
        ListView list = insights.findViewById(R.id.insight_question_list);
        assertEquals(15, list.getAdapter().getCount());
        View row = list.getAdapter().getView(14, null, list);
        // The row shows the task's points with a plus sign, such as "+75".
        assertEquals("+" + TestActivity.task_scores[14], ((TextView) row.findViewById(R.id.text_view_score_change)).getText().toString());
        list.performItemClick(row, 14, 14);
        // A click on row 14 opens the review with that position as "index".
        assertEquals(14, Ui.started(insights, InsightTaskActivity.class).getIntExtra("index", -1));

        // The review starts from the first task.
        InsightTaskActivity review = Robolectric.buildActivity(InsightTaskActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        CircleProgressView progress = review.findViewById(R.id.task_progress);
        // The review shows the very fragment instances used in the run.
        assertSame(TestActivity.task_fragments[0], shown(review));
        Ui.clickLabel(review, R.string.label_button_next);
        // The progress shows the index plus one.
        assertEquals(2, (int) progress.getCurrentValue());
        assertSame(TestActivity.task_fragments[1], shown(review));
        Ui.clickLabel(review, R.string.label_button_previous);
        assertEquals(1, (int) progress.getCurrentValue());
        assertSame(TestActivity.task_fragments[0], shown(review));
        for (int task = 2; task <= 15; task++) {
            Ui.clickLabel(review, R.string.label_button_next);
            assertSame(TestActivity.task_fragments[task - 1], shown(review));
        }
        assertFalse(review.isFinishing());
        Ui.clickLabel(review, R.string.label_button_next);
        // Next on the last task closes the review.
        assertTrue(review.isFinishing());

        // Started without an index, previous closes the review, as on the first task.
        InsightTaskActivity first = Robolectric.setupActivity(InsightTaskActivity.class);
        Ui.clickLabel(first, R.string.label_button_previous);
        assertTrue(first.isFinishing());
    }

    private static Fragment shown(InsightTaskActivity review) {
        return review.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    @Test
    public void aTimeoutEndsTheTaskWithoutPointsAndWithoutAWrongAnswer() throws Exception {
        answerFirst();
        continueToNextTask();
        // The dialog that was just answered; the wait below ends when a newer one shows.
        Dialog taskDialog = ShadowDialog.getLatestDialog();

        // Longer than any task's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        // The timer runs on its own thread, so real time passes in 20 ms steps, at most 100 of
        // them or 2 seconds, and the looper is run each time to deliver what it posts.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == taskDialog; i++) {
            Thread.sleep(20);
            Ui.idle();
        }

        assertTrue(ShadowDialog.getLatestDialog() instanceof ContinueDialog);
        assertFalse(TestActivity.task_stati[0]);
        assertEquals(0, TestActivity.task_scores[0]);
        // "wrong" is a private field, read by reflection.
        assertEquals(0, (int) ReflectionHelpers.<Integer>getField(activity, "wrong"));
    }

    @Test
    public void backAsksAndYesLeavesTheTest() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CancelDialog);
        // No keeps the test going.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMemoryTaskAsksTheColourOfAShapeThatWasShown() {
        answerFirst();
        continueToNextTask();
        // Called after the first task has started, it puts a question about the shown shapes in
        // that first slot.
        activity.replaceTaskWithMemorizeTask();

        // The question's arguments hold string ids: "correctAnswer" for the colour and "arg" for
        // the shape.
        Fragment question = ReflectionHelpers.<TestFragment[]>getField(activity, "tasks")[0];
        Bundle args = question.getArguments();
        TestFragment8 memorized = ReflectionHelpers.getField(activity, "memorizeFragment");
        boolean shown = false;
        for (Object shape : memorized.getShapeData().shapes) {
            // The question must match at least one shown shape in both colour and kind.
            shown |= colourName(shape) == args.getInt("correctAnswer") && shapeName(shape) == args.getInt("arg");
        }
        assertTrue(shown);
    }

    private static int shapeName(Object shape) {
        if (shape instanceof TestFragment8.Rect) return R.string.the_rect;
        if (shape instanceof TestFragment8.Circle) return R.string.the_circle;
        if (shape instanceof TestFragment8.Star) return R.string.the_star;
        // Any other shape counts as the triangle.
        return R.string.the_triangle;
    }

    private static int colourName(Object shape) {
        // The shape's private "color" Paint is read by reflection, and its colour is mapped to a
        // string id through color_strings.
        Paint paint = ReflectionHelpers.getField(shape, "color");
        return TestFragment8.color_strings.get(paint.getColor());
    }
}
