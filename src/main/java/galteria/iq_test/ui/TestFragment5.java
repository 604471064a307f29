/*
 * Poses a weekday-counting question with four numeric choices. A start weekday, a day count and an
 * end weekday are shown, and the end weekday was computed by adding a hidden amount, mod, to the
 * day count; mod is the answer. The view is built once and cached. Taps go through onClick to
 * onUserInput, which compares the label with correctAnswer, reports to the host ResultListener and
 * locks input. setFinalButtonState then colours the locked button by the same comparison.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;

public class TestFragment5 extends TestFragment implements View.OnClickListener {

    private ResultListener mListener;

    private TextView textTask;
    private Button button0;
    private Button button1;
    private Button button2;
    private Button button3;
    /**
     * Non-null once a choice is made; blocks further taps and is the button setFinalButtonState
     * colours.
     */
    private Button selectedButton;

    private View view;

    /**
     * Decimal string of mod; stays null when there are no arguments, so no label can match.
     */
    private String correctAnswer;

    private static final int[] WEEKDAYS = {R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof ResultListener) {
            mListener = (ResultListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ResultListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fragment_test0, container, false);

        textTask = view.findViewById(R.id.text_task);
        button0 = view.findViewById(R.id.button0);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);

        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        // days is in [2, 6], firstWeekday in [0, 6] and mod in [1, 5].
        int days = 2 + (int) (5 * Math.random());
        int firstWeekday = (int) (7 * Math.random()); // 0 = monday etc.
        int mod = 1 + (int) (5 * Math.random());

        // Example: Monday (0) with days 3 and mod 2 gives 5, which is Saturday.
        int secondWeekday = (firstWeekday + days + mod) % 7;

        if(getArguments() != null) {
            String task = getString(R.string.task_q_101, getString(WEEKDAYS[firstWeekday]),
                    String.valueOf(days), getString(WEEKDAYS[secondWeekday]));

            textTask.setText(task);

            ArrayList<Integer> answers = new ArrayList<>();
            // Distractors are 1 to 6 without mod, five values. After shuffling, mod is inserted at
            // index 0 to 3, so of the six entries only the first four are shown and the answer is
            // always among them.
            for(int i = 0; i < 6; i++) {
                if(i + 1 != mod) {
                    answers.add(i + 1);
                }
            }
            Collections.shuffle(answers);
            answers.add((int) (4 * Math.random()), mod);
            correctAnswer = String.valueOf(mod);

            button0.setText(String.valueOf(answers.get(0)));
            button1.setText(String.valueOf(answers.get(1)));
            button2.setText(String.valueOf(answers.get(2)));
            button3.setText(String.valueOf(answers.get(3)));
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        onUserInput(v);
    }

    @Override
    public void onUserInput(Object inputObj) {
        // One answer a task: a second tap before the continue dialog shows is ignored.
        if(selectedButton != null) {
            return;
        }
        Button tappedButton = (Button) inputObj;
        // Labels are distinct numbers, so at most one button matches correctAnswer.
        if(tappedButton.getText().equals(correctAnswer)) {
            tappedButton.setBackgroundResource(R.drawable.button_select);
            mListener.onResult(true);
        } else {
            tappedButton.setBackgroundResource(R.drawable.button_select);
            mListener.onResult(false);
        }
        selectedButton = tappedButton;
    }

    @Override
    public void setFinalButtonState() {
        if(selectedButton != null) {
            // Uses the same test as onUserInput, so the colour agrees with the result already
            // reported.
            if (selectedButton.getText().equals(correctAnswer)) {
                selectedButton.setBackgroundResource(R.drawable.button_correct);
            } else {
                selectedButton.setBackgroundResource(R.drawable.button_wrong);
            }
        }
    }
}
