/*
 * Runs an anagram task: an answer word, taken from the string resource whose id comes in the
 * "answer" argument, is shown scrambled in textLetters, and its letters are also shuffled onto
 * eight buttons. Each tap appends that button's letter to inputText; when the input reaches eight
 * characters it is compared with the answer and the outcome goes to the host's ResultListener. The
 * cross button clears the input, and setFinalButtonState colours the scrambled letters green or
 * red by the stored outcome.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;

public class TestFragment9 extends TestFragment {
    private Button[] buttonArray;
    private TextView textLetters;
    private ImageButton buttonCross;
    private TextView inputText;
    private ResultListener mListener;
    private String answer;
    private boolean isCorrect;


    /**
     * Each row is a permutation of letter positions 0 to 7, so the answer must have at least eight
     * characters.
     */
    private static final int[][] ENCRYPTION_MODES = new int[][]{
            {4, 1, 2, 5, 3, 7, 0, 6},
            {2, 0, 1, 4, 7, 3, 5, 6},
            {7, 2, 4, 1, 0, 3, 6, 5}
    };


    private View view;
    private TextView textTask;

    public TestFragment9() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built earlier, so the letters are not shuffled again when the view is
        // recreated.
        if(view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fragment_test9, container, false);

        LinearLayout row1 = view.findViewById(R.id.layout_first_row2);
        LinearLayout row2 = view.findViewById(R.id.layout_second_row2);
        inputText = view.findViewById(R.id.text_view_input);

        buttonArray = new Button[8];
        for(int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            Button b = new Button(getContext());
            b.setLayoutParams(p);
            b.setWidth(0);
            b.setHeight(dpToPx(getContext(), 40));
            b.setTextColor(Color.WHITE);
            b.setBackgroundResource(R.drawable.transparent_button);
            row1.addView(b);
            buttonArray[i] = b;

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserInput(v);
                }
            });

            Space space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(getContext(), 10), LinearLayout.LayoutParams.MATCH_PARENT));
            if(i != 3)
                row1.addView(space);
        }

        for(int i = 4; i < 8; i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            Button b = new Button(getContext());
            b.setLayoutParams(p);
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

            row2.addView(b);

            Space space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(getContext(), 10), LinearLayout.LayoutParams.MATCH_PARENT));
            if(i != 7)
                row2.addView(space);
        }

        textLetters = view.findViewById(R.id.text_sub_task);
        textTask = view.findViewById(R.id.text_task);
        textTask.setText(R.string.task_p);

        if(getArguments() != null) {
             answer = getContext().getString(getArguments().getInt("answer"));
            ArrayList<Character> letters = new ArrayList<Character>();
            for(char lett : answer.toCharArray())
                letters.add(lett);
            // This shuffle for the buttons is independent of the permutation used for the
            // scrambled text.
            Collections.shuffle(letters);
            textLetters.setText(modify(answer));
            // Reads the first eight shuffled letters, one per button.
            for(int i = 0; i < buttonArray.length; i++)
                buttonArray[i].setText(String.valueOf(letters.get(i)));
        }

        buttonCross = view.findViewById(R.id.button_cross);
        buttonCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the input also hides the cross until the next letter is tapped.
                buttonCross.setVisibility(View.INVISIBLE);
                inputText.setText("");
            }
        });

        return view;
    }

    // Reorders the letters of the answer by a randomly chosen permutation, separated by spaces
    private static String modify(String s)
    {
        // Picks one of the permutations at random; for a placeholder answer ABCDEFGH the first row
        // gives E B C F D H A G.
        int[] ar = ENCRYPTION_MODES[(int) (Math.random() * ENCRYPTION_MODES.length)];
        StringBuilder str = new StringBuilder();
        int cur = 0;
        for(int i : ar) {
            str.append(s.charAt(i));
            // A space follows every letter except when the counter reaches the last position of
            // the answer, so an eight-letter answer gets seven spaces.
            if ((cur++) != s.length() - 1)
                str.append(" ");
        }
        return str.toString();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onUserInput(Object params) {
        Button inputButton = (Button) params;
        // Appends the tapped letter; after this the input is never empty, so the cross always
        // becomes visible here.
        inputText.setText("" + inputText.getText() + inputButton.getText());
        if(inputText.getText().length() == 0) {
            buttonCross.setVisibility(View.INVISIBLE);
        } else  {
            buttonCross.setVisibility(View.VISIBLE);
        }

        // Only reaching exactly eight characters triggers a check; further taps add letters
        // without reporting, and clearing and entering eight letters again reports a second time.
        if(inputText.getText().length() == 8) {
            isCorrect = inputText.getText().equals(answer);
            mListener.onResult(isCorrect);
        }
    }

    @Override
    public void setFinalButtonState() {
        // Reflects the outcome stored by the last completed check in onUserInput.
        textLetters.setTextColor(isCorrect ? Color.GREEN : Color.RED);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ResultListener, otherwise attaching fails with a
        // RuntimeException; the reference is cleared again on detach.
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
}
