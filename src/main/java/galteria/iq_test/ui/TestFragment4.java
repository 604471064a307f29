/*
 * Generates a random digit string and asks how often a pattern occurs in it, offering four numeric
 * choices. Three different digits are drawn. The string is built one digit at a time, with
 * branches that steer toward the pattern and insert decoys, while numOccurences counts each place
 * where second is directly followed by first and that pair is not followed by third. The view and
 * task are built once and cached. A tap reports to the host ResultListener whether the button's
 * number equals numOccurences and locks input; setFinalButtonState then colours the locked button
 * by the same test.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;

public class TestFragment4 extends TestFragment implements View.OnClickListener {

    private ResultListener mListener;

    private View view;

    private Button button0;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button selectedButton;

    private TextView textTask;

    /**
     * The task's answer. Taps and setFinalButtonState compare the button text with its decimal
     * string.
     */
    private int numOccurences;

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

        view = inflater.inflate(R.layout.fragment_test3, container, false);

        textTask = view.findViewById(R.id.text_task);

        button0 = view.findViewById(R.id.button0);
        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);

        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);



        if(getArguments() != null) {

            ArrayList<Integer> numbers = new ArrayList<>(10);
            for(int i = 0; i < 10; i++) {
                numbers.add(i);
            }

            // first stays in numbers while second and third are removed. Random picks therefore
            // come from eight digits that include first but never second or third, and those two
            // enter only through the branches below.
            Collections.shuffle(numbers);

            int first = numbers.get(9);
            int second = numbers.remove(8);
            int third = numbers.remove(7);

            StringBuilder sb = new StringBuilder();

            // -1 is not a digit, so the pattern checks cannot match before two digits have been
            // placed.
            int lastValue = -1;
            int secondLast = -1;

            numOccurences = 0;

            // Length of the digit string; 20 when the argument is missing.
            int length = getArguments().getInt("numDigits", 20);
            // Divisor for the decoy odds. The chance of a decoy is 1 in 5, then 1 in 4, 3 and 2
            // after each ordinary pick, and certain once the divisor reaches 1 or 0; it resets to
            // 5 after a decoy.
            int misleadingNumberProbability = 5;

            for(int i = 0; i < length; i++) {
                boolean setRandom = true;
                int nextDigit = -1;
                if(lastValue == second) {
                    if((int) (2 * Math.random()) == 0) {
                        // 50% chance to get first number directly after second number
                        nextDigit = first;
                        setRandom = false;
                    }
                } else if(lastValue == first && secondLast == second) {
                    if((int) (2 * Math.random()) == 0) {
                        // 50% chance to add a third number directly after a sequence of first and second number
                        nextDigit = third;
                        setRandom = false;
                    }
                }

                if(setRandom) {
                    if((int) (misleadingNumberProbability * Math.random()) == 0) {
                        // misleading number
                        nextDigit = second;
                        misleadingNumberProbability = 5;
                    } else {
                        nextDigit = numbers.get((int) (numbers.size() * Math.random()));
                        misleadingNumberProbability--;
                        misleadingNumberProbability = Math.max(0, misleadingNumberProbability);
                    }
                }

                // Checked before the two previous digits shift: a second-first pair counts when
                // the digit after it is not third.
                if(secondLast == second && lastValue == first && nextDigit != third) {
                    numOccurences += 1;
                }

                sb.append(nextDigit);
                sb.append(" ");

                secondLast = lastValue;
                lastValue = nextDigit;
            }

            // A pair at the very end has no following digit, so it is counted here.
            if(secondLast == second && lastValue == first) {
                numOccurences += 1;
            }

            ArrayList<Integer> answers = new ArrayList<>();

            // offset is in [-2, 1] and slides a window of four consecutive numbers around the
            // answer.
            int offset = (int) (4 * Math.random()) - 2;
            // Moves the window up so no choice is negative: numOccurences 0 with offset -1 would
            // start at -3, so offset becomes 2 and the window is 0 to 3.
            if(numOccurences - 2 + offset < 0) {
                offset -= (numOccurences - 2 + offset);
            }

            // The window [n - 2 + offset, n + 2 + offset) without n gives three distractors, or
            // four when offset is -2 and n lies just outside it.
            for(int i = numOccurences - 2 + offset; i < numOccurences + 2 + offset; i++) {
                if(i != numOccurences) {
                    answers.add(i);
                }
            }

            Collections.shuffle(answers);
            // Inserting the answer at index 0 to 3 keeps it on one of the four buttons, even when
            // a fifth distractor exists.
            answers.add((int) (4 * Math.random()), numOccurences);

            String task = getString(R.string.task_c_100, String.valueOf(first), String.valueOf(second),
                    String.valueOf(third));

            // The question text is followed by a blank line and then the digit string in bold,
            // parsed through Html.fromHtml.
            textTask.setText(TextUtils.concat(task, "\n\n", Html.fromHtml("<b>" + sb.toString() + "</b>")));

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
        if(tappedButton.getText().equals(String.valueOf(numOccurences))) {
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
            if (selectedButton.getText().equals(String.valueOf(numOccurences))) {
                selectedButton.setBackgroundResource(R.drawable.button_correct);
            } else {
                selectedButton.setBackgroundResource(R.drawable.button_wrong);
            }
        }
    }
}
