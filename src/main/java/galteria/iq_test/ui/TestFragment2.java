/*
 * Builds an odd-one-out picture grid. One picture, drawn at random from the "answers" argument,
 * goes into a single random cell, and the other cells are filled with the remaining pictures,
 * spread as evenly as the cell count allows and then shuffled. The grid is built once in
 * onCreateView and cached in view. A tap reports right or wrong to the host through ResultListener
 * and records the tapped button. setFinalButtonState later recolours that button from the stored
 * correct flag, so it has an effect only after a tap.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;
import galteria.iq_test.util.SquareImageButton;

public class TestFragment2 extends TestFragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; taps call onResult on it, so they
     * rely on the fragment being attached.
     */
    private ResultListener mListener;

    private TextView textTask;
    private View view;
    private String correctAnswer;
    private SquareImageButton[] buttons;

    /**
     * Set only when the tapped cell is answerIndex; setFinalButtonState reads it to choose the
     * correct or wrong background.
     */
    private boolean correct = false;
    /**
     * Row-major grid position (y * cols + x) of the one cell holding the odd picture.
     */
    private int answerIndex;
    /**
     * First tapped button; once it is non-null the task counts as answered and further taps are
     * ignored.
     */
    private SquareImageButton selectedButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ResultListener; any other context fails here instead of at the
        // first tap.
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

        // Returning the cached view keeps the same random grid and selection when the view is
        // requested again, rather than drawing a new puzzle.
        if(view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fragment_test2, container, false);

        textTask = view.findViewById(R.id.text_task);
        // The "task" argument is a string resource id; the default 0 is passed to getString
        // unchanged.
        String task = getString(getArguments().getInt("task", 0));
        textTask.setText(task);

        // Rows come from the "width" argument and columns from "height"; num is the total cell
        // count.
        int rows = getArguments().getInt("width");
        int cols = getArguments().getInt("height");
        int num = rows * cols;

        int[] listImages = getArguments().getIntArray("answers");

        // Math.random() is below 1, so index is in [0, length); every copy of the chosen id is
        // then dropped, so the odd picture appears in exactly one cell.
        int index = (int) (listImages.length * Math.random());
        int imageID = listImages[index];

        ArrayList<Integer> listRest = new ArrayList<>();
        for (int img : listImages) {
            if (img != imageID) {
                listRest.add(img);
            }
        }

        // newList must hold exactly num - 1 fillers. When num - 1 is not a multiple of
        // listRest.size(), each picture gets n = quotient + 1 slots and the i * n + j guard cuts
        // off the tail: num = 9 with three pictures gives n = 3 and 3 + 3 + 2 = 8. An empty
        // listRest makes the modulo throw ArithmeticException.
        ArrayList<Integer> newList = new ArrayList<>();
        if (!((num - 1) % listRest.size() == 0)) {
            int n = (num - 1) / listRest.size() + 1;
            for (int i = 0; i < listRest.size(); i++) {
                for (int j = 0; j < n; j++) {
                    if (i * n + j < num - 1) {
                        newList.add(listRest.get(i));
                    }
                }
            }
        } else {
            // Even split: num = 9 with four pictures gives n = 2, each picture twice, 8 in all.
            int n = (num - 1) / listRest.size();
            for (int i = 0; i < listRest.size(); i++) {
                for (int j = 0; j < n; j++) {
                    newList.add(listRest.get(i));
                }
            }
        }

        Collections.shuffle(newList);

        // Chosen independently of newList; the cell loop fills the fillers in around this
        // position.
        answerIndex = (int) (num * Math.random());

        buttons = new SquareImageButton[num];

        LinearLayout layout = view.findViewById(R.id.main_linear_layout);
        for (int y = 0; y < rows; y++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            params.gravity = Gravity.CENTER;
            LinearLayout lRow = new LinearLayout(getContext());
            lRow.setLayoutParams(params);
            lRow.setOrientation(LinearLayout.HORIZONTAL);
            lRow.setGravity(Gravity.CENTER);

            for (int x = 0; x < cols; x++) {
                SquareImageButton b = new SquareImageButton(getContext());
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                buttonParams.gravity = Gravity.CENTER;
                buttonParams.weight = 1;
                b.setLayoutParams(buttonParams);

                b.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Cells after answerIndex read newList at i - 1 because the answer cell uses no
                // filler: num = 4 and answerIndex = 2 put newList[0] and newList[1] in cells 0 and
                // 1, imageID in cell 2, and newList[2] in cell 3.
                int i = y * cols + x;
                if (i == answerIndex) {
                    b.setImageResource(imageID);
                } else {
                    if (i > answerIndex) {
                        b.setImageResource(newList.get(i - 1));
                    } else {
                        b.setImageResource(newList.get(i));
                    }
                }
                b.setBackgroundResource(android.R.color.transparent);
                // Each listener captures its own cell's i, so every button compares its own
                // position with answerIndex.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One answer a task: a second tap before the continue dialog shows is ignored.
                        if (selectedButton != null) {
                            return;
                        }
                        // Both branches show the same neutral selection background; the right or
                        // wrong colour appears only when setFinalButtonState runs.
                        if (i == answerIndex) {
                            correct = true;
                            v.setBackgroundResource(R.drawable.button_select);
                            mListener.onResult(true);
                        } else {
                            v.setBackgroundResource(R.drawable.button_select);
                            mListener.onResult(false);
                        }
                        // Set after onResult, so the guard blocks only taps that come after this
                        // one.
                        selectedButton = (SquareImageButton) v;
                    }
                });
                lRow.addView(b);
                buttons[i] = b;
            }
            layout.addView(lRow);
        }
        return view;
    }

    @Override
    public void setFinalButtonState() {
        // With no tap yet there is no button to colour, and the call does nothing.
        if(selectedButton != null) {
            if (correct) {
                selectedButton.setBackgroundResource(R.drawable.button_correct);
            } else {
                selectedButton.setBackgroundResource(R.drawable.button_wrong);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Converts dp to pixels with the display density and rounds the result: 10 dp at density 2.0
     * gives 20 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public void onUserInput(Object inputObj) {

    }
}
