/*
 * Builds a four-choice weekday question. A random day of the month (15 to 29) and its weekday are
 * shown, and the answer is the weekday that falls date - 1 days earlier, on day 1. The view and
 * its shuffled choices are built once and cached, so a later onCreateView returns them unchanged.
 * Button taps go through onClick to onUserInput, which compares the label with correctAnswer,
 * reports to the host ResultListener and locks further input. setFinalButtonState then colours the
 * locked button by the same comparison.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;

public class TestFragment3 extends TestFragment implements View.OnClickListener {

    private ResultListener mListener;

    private TextView textTask;
    private Button button0;
    private Button button1;
    private Button button2;
    private Button button3;
    /**
     * Non-null once a choice is made; it blocks further taps and is the button setFinalButtonState
     * colours.
     */
    private Button selectedButton;

    private View view;

    /**
     * Localized name of the correct weekday; stays null when there are no arguments, so no label
     * can match it.
     */
    private String correctAnswer;

    /**
     * Index 0 is Monday, matching the weekday numbers computed in onCreateView.
     */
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        int date = 15 + (int) (15 * Math.random());
        int weekday = (int) (7 * Math.random()); // 0 = Monday etc.

        // Steps back date - 1 days. Java's % keeps the sign, so a negative result is raised by 7:
        // date 20 on Wednesday (2) gives 2 - (6 - 1) = -3, then 4, which is Friday. The inner
        // value lies in [-5, 7], so a single +7 is enough.
        int answerWeekday = (weekday - ((date % 7) - 1)) % 7;
        if(answerWeekday < 0) {
            answerWeekday += 7;
        }

        if(getArguments() != null) {
            String task = getString(R.string.task_q_100, String.valueOf(date),
                    getString(WEEKDAYS[weekday]));

            textTask.setText(task);

            correctAnswer = getString(WEEKDAYS[answerWeekday]);
            ArrayList<String> answers = new ArrayList<>();
            // Tracks the weekday numbers already used, so the answer and the three distractors are
            // four different days.
            Set<Integer> randomWeekdays = new HashSet<>();

            randomWeekdays.add(answerWeekday);
            answers.add(correctAnswer);

            for(int i = 0; i < 3; i++) {
                int rand = (int) (7 * Math.random());
                // Probing forward to the next free day always ends, because at most four of the
                // seven days are ever taken.
                while(randomWeekdays.contains(rand)) {
                    rand = (rand + 1) % 7;
                }
                randomWeekdays.add(rand);
                answers.add(getString(WEEKDAYS[rand]));
            }

            // Shuffling puts the correct day on a random button.
            Collections.shuffle(answers);

            button0.setText(answers.get(0));
            button1.setText(answers.get(1));
            button2.setText(answers.get(2));
            button3.setText(answers.get(3));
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
        // Labels are distinct weekday names, so at most one button can match correctAnswer.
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
