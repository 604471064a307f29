/*
 * Runs one timed test session: a memorize screen comes first, then a sequence of question
 * fragments drawn from a TestUnit built from three category lists. Each fragment reports its
 * answer through onResult, and a timeout arrives through onTimeOver. Both go to endTask, which
 * stops the timer and stores the finished fragment. It then either shows a ContinueDialog, whose
 * dismissal loads the next task and restarts the timer, or opens ActivityDone with the totals.
 * currentTaskIndex is -1 while the memorize screen is up.
 */
package galteria.iq_test.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import at.grabner.circleprogress.CircleProgressView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

import galteria.iq_test.MainActivity;
import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.LocalData;
import galteria.iq_test.util.ProgressBarTimer;
import galteria.iq_test.util.ResultListener;
import galteria.iq_test.util.ScoreData;
import galteria.iq_test.util.Tasks;
import galteria.iq_test.util.TestUnit;

public class TestActivity extends AppCompatActivity implements ResultListener, ProgressBarTimer.TimeOverListener, CancelDialog.CancelListener {

    private static final int TASK_COUNT = 15;

    /**
     * Per-task results indexed like tasks: the answer status, its points and the finished
     * fragment. They are public static, so they can be read without a reference to this activity,
     * and onCreate reallocates them for each session.
     */
    public static boolean[] task_stati;
    public static int[] task_scores;
    public static TestFragment[] task_fragments;

    /**
     * Index into tasks of the task on screen; -1 means the memorize fragment, which is not in
     * tasks and records no per-task result.
     */
    private int currentTaskIndex = 0;
    private TestFragment[] tasks;
    private TestFragment8 memorizeFragment;

    private int score, correct, wrong;
    private CircleProgressView progressView;
    private CancelDialog cancelDialog;
    private InterstitialAd mInterstitialAd;

    private TestUnit testUnit;
    private ProgressBarTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Once an ad is closed the next one is loaded, so a later show has one ready.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        if (!MainActivity.proVersion){
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

        // One category list per argument; the size of the TestUnit sets the length of every
        // per-task array.
        testUnit = new TestUnit(
                new Tasks.Category[]{Tasks.Category.SEQUENCES, Tasks.Category.NEXT_DAY_IN, Tasks.Category.ODD_ONE_OUT, Tasks.Category.SYMBOLS, Tasks.Category.NUM_CIRCLES},
                new Tasks.Category[]{Tasks.Category.LETTER_PUZZLE, Tasks.Category.NUM_OCCURENCES, Tasks.Category.MATRIX, Tasks.Category.SYMBOLS, Tasks.Category.MEMORIZE},
                new Tasks.Category[]{Tasks.Category.NUM_OCCURENCES, Tasks.Category.SEQUENCES, Tasks.Category.MATRIX, Tasks.Category.SYMBOLS, Tasks.Category.DAY_OF_MONTH}
        );

        task_stati = new boolean[testUnit.size()];
        task_scores = new int[testUnit.size()];
        task_fragments = new TestFragment[testUnit.size()];

        progressView = findViewById(R.id.task_progress);
        progressView.setTextTypeface(Fonts.getPleaseWriteMeASong(this));
        progressView.setValueAnimated(0);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        tasks = new TestFragment[testUnit.size()];
        // The memorize fragment is shown first and kept in a field, because a later MEMORIZE task
        // asks about the shapes it displayed.
        memorizeFragment = new TestFragment8();
        ft.add(R.id.content_fragment, memorizeFragment);
        ft.commit();

        currentTaskIndex = -1;

        timer = new ProgressBarTimer(findViewById(R.id.progress_bar), 60000L, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that a late timeout cannot reach endTask after the activity is
        // destroyed.
        timer.cancelTimer();
    }

    @Override
    public void onTimeOver() {
        endTask("Time over!");
    }

    /**
     * Forwards an answer view to the fragment on screen; it needs currentTaskIndex to be 0 or
     * more.
     */
    public void onAnswerPressed(View v){
        tasks[currentTaskIndex].onUserInput(v);
    }

    /**
     * A correct answer scores a base value by difficulty plus a share scaled by the timer's
     * progress. For example, an EASY task at progress 0.5 gives 75 + 0.5 * 40 = 95, and the
     * compound assignment truncates the float sum to int. The total, the stored points and the
     * status are written only when currentTaskIndex is 0 or more.
     */
    @Override
    public void onResult(boolean correct) {
        int taskScore = 0;
        if (correct) {
            this.correct++;
            float percentage = timer.getProgress();
            switch (testUnit.getCurrentDifficulty()) {
                case EASY:
                    taskScore += 75 + (percentage * 40);
                    break;
                case MEDIUM:
                    taskScore += 150 + (percentage * 80);
                    break;
                case HARD:
                    taskScore += 300 + (percentage * 200);
                    break;
            }
            if (currentTaskIndex != -1){
                score += taskScore;
                task_scores[currentTaskIndex] = taskScore;
            }
        }
        else {
            if (currentTaskIndex != -1){
                task_scores[currentTaskIndex] = 0;
                wrong++;
            }
        }
        if (currentTaskIndex != -1){
            task_stati[currentTaskIndex] = correct;
        }

        endTask(correct ? "Your answer is correct!" : "Your answer is wrong!");
    }

    /**
     * Common end of a task, reached from an answer or a timeout. The timer is cancelled first so
     * it cannot fire while the dialog is up, and an open cancel dialog is closed so it does not
     * sit over the next screen.
     */
    private void endTask(String msg){

        timer.cancelTimer();
        if (currentTaskIndex >= 0){
            task_fragments[currentTaskIndex] = tasks[currentTaskIndex];
        }

        if (cancelDialog != null && cancelDialog.isShowing()){
            cancelDialog.dismiss();
        }

        boolean isHighScore = false;
        // More tasks remain only if TestUnit is not done and tasks still has a free slot;
        // otherwise the session ends.
        if (!testUnit.isDone() && currentTaskIndex+1 < tasks.length) {
            ContinueDialog dialog = new ContinueDialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The next task is set up only when the dialog closes: the index moves forward,
            // TestUnit supplies the fragment, a MEMORIZE task is swapped for a color question, and
            // the timer restarts with that task's own time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                    TestActivity.this.currentTaskIndex++;
                    tasks[currentTaskIndex] = testUnit.nextTask().create();

                    if (tasks[currentTaskIndex] instanceof TestFragment8){
                        replaceTaskWithMemorizeTask();
                    }

                    ft.replace(R.id.content_fragment, tasks[currentTaskIndex]);
                    ft.commit();

                    progressView.setValueAnimated(currentTaskIndex + 1);
                    timer.start(testUnit.getTask().getTime());
                }
            });

            dialog.show();
        }
        else {
            // The high-score flag compares the total with LocalData; request code 100 is matched
            // in onActivityResult, which then finishes this activity too.
            Intent intent = new Intent(this, ActivityDone.class);
            if (score > LocalData.localHighScore){
                isHighScore = true;
            }
            intent.putExtra("score_data", new ScoreData(score, correct, wrong, isHighScore));
            startActivityForResult(intent, 100);
        }

        if (!MainActivity.proVersion){
            // (index + 1) % 5 == 0 holds at indices 4, 9 and 14, so an ad follows every fifth
            // task. The index > 0 check excludes -1, where the remainder is also 0.
            if ((currentTaskIndex + 1) % 5 == 0 && currentTaskIndex > 0){
                mInterstitialAd.show();
            }
        }
    }

    /**
     * If the cancel dialog closes without cancelling, nothing needs to happen and the test goes
     * on.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 100){
            finish();
        }
    }

    /**
     * Builds the MEMORIZE question: it picks one of the first four shapes of the memorize
     * fragment, reads its color and the string naming its type, and offers that color plus three
     * other keys of color_strings, with a 20-second limit. The map needs at least four keys. If no
     * branch matches, color and type stay 0.
     */
    public void replaceTaskWithMemorizeTask(){
        TestFragment8.ShapeData shapeData = memorizeFragment.getShapeData();
        int index = (int)(Math.random() * 4);
        TestFragment8.Shape shape = shapeData.shapes[index];
        int color = 0, type = 0;
        if (shape instanceof TestFragment8.Rect){
            color = ((TestFragment8.Rect) shape).color.getColor();
            type = R.string.the_rect;
        }
        else if (shape instanceof TestFragment8.Circle){
            color = ((TestFragment8.Circle) shape).color.getColor();
            type = R.string.the_circle;
        }
        else if (shape instanceof TestFragment8.Star){
            color = ((TestFragment8.Star) shape).color.getColor();
            type = R.string.the_star;
        }
        else if (shape instanceof TestFragment8.Triangle){
            color = ((TestFragment8.Triangle) shape).color.getColor();
            type = R.string.the_triangle;
        }
        ArrayList<Integer> posColors = new ArrayList<>();
        for (int col : TestFragment8.color_strings.keySet()) {
            if (col != color){
                posColors.add(col);
            }
        }
        // Shuffling before taking the first three gives random wrong colors, none of them equal to
        // the asked color.
        Collections.shuffle(posColors);
        tasks[currentTaskIndex] = Tasks.create(R.string.which_color_was, type, TestFragment8.color_strings.get(color), TestFragment8.color_strings.get(posColors.get(0)), TestFragment8.color_strings.get(posColors.get(1)), TestFragment8.color_strings.get(posColors.get(2)), 20000L).create();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving; the dialog is kept in the field so that
        // endTask can close it.
        cancelDialog = new CancelDialog(this, this);
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelDialog.show();
    }

    @Override
    public void onCancel() {
        timer.cancelTimer();
        finish();
    }
}
