/*
 * Shows a multiple-choice text question with four buttons, built once from fragment arguments. The
 * question is a string resource, optionally formatted with another string. The answers come from
 * either one comma-separated resource or separate resource ids. A tap is checked against the
 * stored correct text and reported to the host activity, which must implement ResultListener;
 * setFinalButtonState later recolors the chosen button.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;

public class TestFragment0 extends TestFragment implements View.OnClickListener {

    private View view;

    private TextView textTask;
    private Button button0, button1, button2, button3;
    private Button selectedButton;

    private ResultListener mListener;

    private String correctAnswer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused, so a recreated view keeps its question, its
        // shuffled order and its selection.
        if (view != null){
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

        if (getArguments() != null){
            // With "arg", the question string is a format whose placeholder is filled with the
            // text of that resource.
            if (getArguments().containsKey("arg")){
                String task = getString(getArguments().getInt("task", 0), getString(getArguments().getInt("arg")));
                textTask.setText(task);
            }
            else{
                String task = getString(getArguments().getInt("task", 0));
                textTask.setText(task);
            }

            if (getArguments().containsKey("answers")){
                // The comma-separated list puts the correct answer first: "7,3,5,9" stores "7"
                // before shuffling onto the buttons. It needs at least four items. Arrays.asList
                // gives a fixed-size list over the array, which shuffle reorders in place.
                List<String> answers = Arrays.asList(getContext().getString(getArguments().getInt("answers")).split(","));
                correctAnswer = answers.get(0);
                Collections.shuffle(answers);
                button0.setText(answers.get(0));
                button1.setText(answers.get(1));
                button2.setText(answers.get(2));
                button3.setText(answers.get(3));
            }
            else {
                // Otherwise the correct answer and three distractors come from separate resource
                // ids.
                correctAnswer = getString(getArguments().getInt("correctAnswer", 0));
                List<String> answers = Arrays.asList(correctAnswer,
                        getString(getArguments().getInt("answer0", 0)),
                        getString(getArguments().getInt("answer1", 0)),
                        getString(getArguments().getInt("answer2", 0))
                );
                Collections.shuffle(answers);
                button0.setText(answers.get(0));
                button1.setText(answers.get(1));
                button2.setText(answers.get(2));
                button3.setText(answers.get(3));
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        onUserInput(v);
    }

    @Override
    public void onUserInput(Object data) {
        // One answer a task: a second tap before the continue dialog shows is ignored.
        if (selectedButton != null) {
            return;
        }
        Button bt = (Button) data;
        // Correctness is judged by button text. Both branches show the same neutral selected look;
        // right or wrong coloring appears only in setFinalButtonState.
        if (bt.getText().equals(correctAnswer)){
            bt.setBackgroundResource(R.drawable.button_select);
            mListener.onResult(true);
        }
        else {
            bt.setBackgroundResource(R.drawable.button_select);
            mListener.onResult(false);
        }
        selectedButton = bt;
    }

    @Override
    public void setFinalButtonState() {
        // Nothing to mark when no answer was chosen, such as when the time ran out.
        if (selectedButton == null){
            return;
        }
        if (selectedButton.getText().equals(correctAnswer)){
            selectedButton.setBackgroundResource(R.drawable.button_correct);
        }
        else {
            selectedButton.setBackgroundResource(R.drawable.button_wrong);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Results go to the host activity, so attaching to one without ResultListener fails at
        // once.
        if (context instanceof ResultListener){
            mListener = (ResultListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement ResultListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
