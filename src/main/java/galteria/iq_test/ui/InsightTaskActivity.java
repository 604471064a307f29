/*
 * Displays the test's tasks one at a time inside content_fragment, taking the fragment objects
 * from the static TestActivity.task_fragments array and starting at the position given by the
 * "index" intent extra. onRightClick and onLeftClick move one task forward or back, and close the
 * activity when stepping past either end. The progress ring always shows the current index plus
 * one. After each fragment transaction, makeViewUnclickable strips click, long-click and focus
 * handling from the container and everything in it, so the task can be looked at but not operated.
 */
package galteria.iq_test.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import at.grabner.circleprogress.CircleProgressView;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.ResultListener;

public class InsightTaskActivity extends AppCompatActivity implements ResultListener {
    private static final int TASK_COUNT = 15;

    /**
     * Zero-based position in TestActivity.task_fragments. Only the two click handlers change it,
     * and each also updates the progress ring.
     */
    private int currentTaskIndex = 0;

    private CircleProgressView progressView;
    private FrameLayout contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insight_task);

        // Falls back to the first task when the extra is absent.
        currentTaskIndex = getIntent().getIntExtra("index", 0);

        progressView = findViewById(R.id.task_progress);
        progressView.setTextTypeface(Fonts.getPleaseWriteMeASong(this));
        progressView.setValueAnimated(currentTaskIndex +1);

        contentFragment = findViewById(R.id.content_fragment);
        // Returning true marks any touch that reaches the container itself as consumed.
        contentFragment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        FragmentManager fragMan = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragMan.beginTransaction();

        try {
            // If this slot of task_fragments is null, the call throws and the empty catch leaves
            // the container empty, with the transaction never committed.
            TestActivity.task_fragments[currentTaskIndex].setFinalButtonState();
            fragTransaction.add(R.id.content_fragment, TestActivity.task_fragments[currentTaskIndex]);
            // Deferred with runOnCommit so the stripping runs after the transaction has executed.
            // It then covers the views the container holds at that point, not only those it holds
            // now.
            fragTransaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    makeViewUnclickable(contentFragment);
                }
            });
            fragTransaction.commit();
        } catch (NullPointerException npe) {}
    }

    /**
     * The index is stepped first, so the fragment and progress value shown are those of the new
     * task.
     */
    public void onRightClick(View v) {
        // The upper bound comes from task_scores, not task_fragments. With 15 scores, index 13
        // steps to 14, while index 14 closes the activity.
        if (currentTaskIndex < TestActivity.task_scores.length  -1) {
            currentTaskIndex++;
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragMan.beginTransaction();
            TestActivity.task_fragments[currentTaskIndex].setFinalButtonState();
            fragTransaction.replace(R.id.content_fragment, TestActivity.task_fragments[currentTaskIndex]);
            fragTransaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    makeViewUnclickable(contentFragment);
                }
            });
            progressView.setValueAnimated(currentTaskIndex+1);
            fragTransaction.commit();
        } else {
            this.finish();
        }
    }

    /**
     * Mirror of onRightClick: steps back one task, or closes the activity when already on the
     * first one.
     */
    public void onLeftClick(View v) {
        if (currentTaskIndex > 0) {
            currentTaskIndex--;
            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragMan.beginTransaction();
            TestActivity.task_fragments[currentTaskIndex].setFinalButtonState();
            fragTransaction.replace(R.id.content_fragment, TestActivity.task_fragments[currentTaskIndex]);
            progressView.setValueAnimated(currentTaskIndex+1);
            fragTransaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    makeViewUnclickable(contentFragment);
                }
            });
            fragTransaction.commit();
        } else {
            this.finish();
        }
    }

    /**
     * Walks the view tree depth first, clearing each view's click and long-click listeners and
     * flags as well as its focusability.
     */
    public void makeViewUnclickable(View view) {
        view.setClickable(false);
        view.setLongClickable(false);
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);

        // Recurse if there's a view group.
        if(view instanceof ViewGroup)
            for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                this.makeViewUnclickable(((ViewGroup) view).getChildAt(i));
    }

    /**
     * Results reported through ResultListener are ignored on this screen.
     */
    @Override
    public void onResult(boolean res) {
    }
}
