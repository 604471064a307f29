/*
 * Shows a number sequence taken from a string resource, with six numeric choices in two rows of
 * three buttons created in code. The "answers" resource is a comma-separated list whose first
 * entry is the correct value; the values are shuffled onto the buttons. The view is built once and
 * cached. Every tap goes to onUserInput, which compares the button text with answer, reports to
 * the host ResultListener and locks input. setFinalButtonState then colours the locked button by
 * the same comparison.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;

public class TestFragment6 extends TestFragment {

    private ResultListener mListener;

    private View view;

    /**
     * Non-null once a choice is made; blocks further taps and is the button setFinalButtonState
     * colours.
     */
    private Button selectedButton;
    /**
     * Indices 0 to 2 are the first row and 3 to 5 the second; shuffled answers are written in this
     * order.
     */
    private Button[] buttonArray;

    private TextView textSequence;
    private TextView textTask;

    /**
     * Correct value, read from the first entry of the answers resource before shuffling.
     */
    private int answer;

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

        view = inflater.inflate(R.layout.fragment_test4, container, false);

        LinearLayout firstRowLayout = view.findViewById(R.id.layout_first_row2);
        LinearLayout secondRowLayout = view.findViewById(R.id.layout_second_row2);

        buttonArray = new Button[6];

        for(int i = 0; i < 3; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Weight 1 with setWidth(0) lets the three buttons share the row width equally.
            params.weight = 1;
            Button b = new Button(getContext());
            b.setLayoutParams(params);
            b.setWidth(0);
            b.setHeight(dpToPx(getContext(), 40));
            b.setTextColor(Color.WHITE);
            b.setBackgroundResource(R.drawable.transparent_button);
            firstRowLayout.addView(b);

            buttonArray[i] = b;

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserInput(v);
                }
            });

            // A 10 dp gap is added only between buttons, not after the third one in the row.
            Space s = new Space(getContext());
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                    dpToPx(getContext(), 10), ViewGroup.LayoutParams.MATCH_PARENT
            );
            s.setLayoutParams(spaceParams);
            if(i != 2) {
                firstRowLayout.addView(s);
            }
        }
        for(int i = 3; i < 6; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.weight = 1;
            Button b = new Button(getContext());
            b.setLayoutParams(params);
            b.setWidth(0);
            b.setHeight(dpToPx(getContext(), 40));
            b.setTextColor(Color.WHITE);
            b.setBackgroundResource(R.drawable.transparent_button);

            buttonArray[i] = b;

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserInput(v);
                }
            });

            secondRowLayout.addView(b);

            Space s = new Space(getContext());
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                    dpToPx(getContext(), 10), ViewGroup.LayoutParams.MATCH_PARENT
            );
            s.setLayoutParams(spaceParams);
            if(i != 5) {
                secondRowLayout.addView(s);
            }
        }

        textSequence = view.findViewById(R.id.text_sub_task);
        textTask = view.findViewById(R.id.text_task);
        textTask.setText(R.string.task_s);

        if(getArguments() != null) {
            // The "answers" argument is a string resource id. Its text must be comma-separated
            // integers, or Integer.valueOf throws NumberFormatException.
            String ans = getContext().getString(getArguments().getInt("answers"));
            String[] strAnswers = ans.split(",");
            int[] answers = new int[strAnswers.length];

            for(int i = 0; i < strAnswers.length; i++) {
                answers[i] = Integer.valueOf(strAnswers[i]);
            }

            ArrayList<Integer> temp = new ArrayList<>(answers.length);
            for(int i : answers) {
                temp.add(i);
            }

            // Taken before the shuffle, because the first entry is the one defined as correct.
            answer = answers[0];

            Collections.shuffle(temp);

            // More than six values would run past buttonArray; fewer leave the remaining buttons
            // blank.
            for(int i = 0; i < temp.size(); i++) {
                buttonArray[i].setText(String.valueOf(temp.get(i)));
            }

            // The "sequence" argument is also a resource id. Its space-separated elements are
            // rejoined with two spaces each, which widens the gaps and leaves a trailing double
            // space.
            String seq = getString(getArguments().getInt("sequence"));
            String[] seqElements = seq.split(" ");

            StringBuilder sb = new StringBuilder();
            for(String element : seqElements) {
                sb.append(element);
                sb.append("  ");
            }

            textSequence.setText(sb.toString());
        }

        return view;
    }

    /**
     * Converts dp to pixels with the display density and rounds the result: 40 dp at density 1.5
     * gives 60 px.
     */
    public static int dpToPx(Context c, int dp) {
        float density = c.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public void onUserInput(Object inputObj) {
        // One answer a task: a second tap before the continue dialog shows is ignored.
        if(selectedButton != null) {
            return;
        }
        Button tappedButton = (Button) inputObj;
        // Matching is by text, so if the correct value appears more than once in the list, every
        // button showing it counts as correct.
        if(tappedButton.getText().equals(String.valueOf(answer))) {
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
            if (selectedButton.getText().equals(String.valueOf(answer))) {
                selectedButton.setBackgroundResource(R.drawable.button_correct);
            } else {
                selectedButton.setBackgroundResource(R.drawable.button_wrong);
            }
        }
    }
}
