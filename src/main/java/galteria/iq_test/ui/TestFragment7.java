/*
 * Runs a colour-filtered mental addition task: random digits in one target colour fall down a
 * ShapeView one at a time, mixed with twice as many digits in the other colours, and the user
 * picks the sum of the target-coloured digits from eight buttons. onCreateView builds the buttons,
 * the falling sequence and the answer from the "adds" and "deviation" arguments. onDraw, called
 * back through DrawAdapter, moves the digits on screen and uses countdown, index, lastTime and
 * lastFrame to decide when the next one appears. onUserInput halts the animation and reports the
 * answer to the host's ResultListener. setFinalButtonState then marks the chosen button and
 * replays the whole sequence from the start.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import java.util.Iterator;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;

public class TestFragment7 extends TestFragment implements ShapeView.DrawAdapter {
    /**
     * Index-aligned with colorStrings and paints: a RenderableString's color field indexes all
     * three, so 0 is blue, 1 red and 2 green.
     */
    private static int [] colors;
    private static int [] colorStrings;
    private Button[] buttons;
    private TextView textTask;
    static {
        colors = new int[] {Color.BLUE, Color.RED, Color.GREEN};
        colorStrings = new int[] {R.string.blue, R.string.red, R.string.green};
    }

    private Button selectedButton;
    private View view;
    private ShapeView shapeView;
    private ResultListener mListener;
    /**
     * Digits currently on screen; allNumbers holds the full order in which they are released, and
     * index points at the next one to release.
     */
    private ArrayList<RenderableString> renderableInts;
    private RenderableString[] allNumbers;
    private Paint[] paints = new Paint[3];
    private int result;
    private long lastTime;
    private long lastFrame;
    private int index;
    /**
     * Milliseconds to wait, measured from lastTime, before the next step of the sequence;
     * Long.MAX_VALUE means the animation is halted and onDraw stops requesting frames.
     */
    private float countdown;

    public TestFragment7() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built earlier, so the numbers, answer and buttons of the round are not
        // generated again when the fragment's view is recreated.
        if(view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fragment_test1_1, container, false);
        buttons = new Button[8];
        LinearLayout buttonLayout = view.findViewById(R.id.layout_first_row);
        LinearLayout buttonLayout1 = view.findViewById(R.id.layout_second_row);
        // Four equal-weight buttons per row with 10dp gaps; the gap is added only between buttons,
        // not after the last one.
        for(int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            final Button button = new Button(getContext());
            button.setLayoutParams(p);
            button.setWidth(0);
            button.setHeight(dpToPx(getContext(), 40));
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.transparent_button);
            buttons[i] = button;

            buttonLayout.addView(button);
            Space space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(getContext(), 10), LinearLayout.LayoutParams.MATCH_PARENT));
            if(i != 3)
                buttonLayout.addView(space);
        }

        for(int i = 4; i < 8; i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            final Button button = new Button(getContext());
            button.setLayoutParams(p);
            button.setWidth(0);
            button.setHeight(dpToPx(getContext(), 40));
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.transparent_button);

            buttons[i] = button;
            buttonLayout1.addView(button);

            Space space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(getContext(), 10), LinearLayout.LayoutParams.MATCH_PARENT));
            if(i != 7)
                buttonLayout1.addView(space);
        }

        textTask = view.findViewById(R.id.text_task);

        if(getArguments() != null) {
            // Without these arguments, 10 digits are summed and 10 is the spread of the wrong
            // answers.
            final int adds = getArguments().getInt("adds", 10);
            int deviation = getArguments().getInt("deviation", 10);

            shapeView = view.findViewById(R.id.draw_panel);
            shapeView.setAdapter(this);

            // Each target digit is 0 to 9, so with 10 adds the answer lies between 0 and 90.
            int[] numbers = new int[adds];
            for(int i = 0; i < numbers.length; i++) {
                numbers[i] = (int) (Math.random() * 10);
                result += numbers[i];
            }

            ArrayList<Integer> buttonNumbs = new ArrayList<Integer>();
            // Builds every wrong candidate within the deviation: for result 37 and deviation 10
            // this is 27 to 46 without 37, 19 values, which are then shuffled.
            for(int i = result - deviation; i < result + deviation; i++)
                if(i != result)
                    buttonNumbs.add(i);
            Collections.shuffle(buttonNumbs);

            // The correct sum is inserted at position 0 to 7, so it always lands among the eight
            // entries shown on buttons.
            int rand = (int) (Math.random() * 8);
            buttonNumbs.add(rand, result);
            // Only the first buttons.length candidates are shown; the rest of the list is
            // discarded.
            for(int i = 0; i < buttons.length; i++) {
                buttons[i].setText(String.valueOf(buttonNumbs.get(i)));
                buttons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserInput(v);
                    }
                });
            }

            int color = (int) (Math.random() * 3);

            ArrayList<RenderableString> eNumbers = new ArrayList<RenderableString>();
            // Target digits start at the top with a horizontal position between 0.1 and 0.9 of the
            // canvas width.
            for(int number : numbers)
                eNumbers.add(new RenderableString("" + number, color, (float) Math.random() * 0.8f + 0.1f, 0f));

            // distractor numbers use any color except the target one
            ArrayList<Integer> colorBuffer = new ArrayList<Integer>();
            colorBuffer.add(0);
            colorBuffer.add(1);
            colorBuffer.add(2);
            // remove(int) removes by index; since the list holds 0, 1, 2 in order, the index
            // equals the colour value, leaving the two other colours.
            colorBuffer.remove(color);

            // Adds twice as many distractor digits, each in a randomly chosen non-target colour;
            // the shuffle that follows mixes them with the target digits.
            for(int i = 0; i< adds * 2; i++) {
                int colorIndex = colorBuffer.get((int) (colorBuffer.size() * Math.random()));
                eNumbers.add(new RenderableString("" + (int) (Math.random() * 10), colorIndex, (float) Math.random() * 0.8f + 0.1f, 0f));
            }
            Collections.shuffle(eNumbers);
            allNumbers = eNumbers.toArray(new RenderableString[eNumbers.size()]);
            // The first digit appears 3 seconds after the view is built.
            countdown = 3000;
            lastTime = lastFrame = System.currentTimeMillis();
            renderableInts = new ArrayList<RenderableString>();
            textTask.setText(getString(R.string.task_a, getString(colorStrings[color])));
        }

        paints = new Paint[3];
        for(int i = 0; i < paints.length; i++) {
            paints[i] = new Paint();
            paints[i].setColor(colors[i]);
            // Text size is in pixels, not scaled by screen density.
            paints[i].setTextSize(48.0f);
            paints[i].setAntiAlias(true);
            paints[i].setStyle(Paint.Style.FILL);
        }
        return view;
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel: at density
     * 2.0, 40dp gives 80px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        long dif = System.currentTimeMillis() - lastTime;
        // Requesting another frame on every draw keeps the animation loop running until countdown
        // is set to Long.MAX_VALUE.
        if(countdown != Long.MAX_VALUE)
        shapeView.invalidate();
        if(dif > countdown) {
            lastTime = System.currentTimeMillis();
            if(index < allNumbers.length) {
                RenderableString string = allNumbers[index];
                string.posY = 0f;
                renderableInts.add(string);
                // The next digit follows after a random 300 to 1300 ms.
                countdown = (((float) Math.random() + 0.3f) * 1000);
            } else if(index == allNumbers.length){
                // After the last digit a "finished" label drops in blue (colour index 0) at 0.4 of
                // the width.
                RenderableString string = new RenderableString(getString(R.string.finished), 0, 0.4f, 0f);
                renderableInts.add(string);
                // A 1 ms wait so the next frame moves straight to the branch below.
                countdown = 1f;
            } else {
                // With text still falling, the check repeats every frame; once the screen is
                // empty, redrawing stops.
                if(renderableInts.size() > 0) {
                    countdown = 0f;
                } else {
                    countdown = Long.MAX_VALUE;
                }
            }
            index++;
        }
        Iterator<RenderableString> it = renderableInts.iterator();
        while(it.hasNext()) {
            RenderableString string = it.next();
            // Moves each string by elapsed time so speed does not depend on frame rate: one canvas
            // height per 3 seconds, so a 50 ms frame adds about 0.017, and a string is removed
            // after about 3.3 seconds, at 1.1.
            string.posY += (System.currentTimeMillis() - lastFrame) / 3000f;
            canvas.drawText(string.value, string.posX * canvas.getWidth(), string.posY * canvas.getHeight(), paints[string.color]);
            if(string.posY >= 1.1f) {
                it.remove();
            }
        }
        lastFrame = System.currentTimeMillis();
    }

    @Override
    public void onUserInput(Object params) {
        // One answer a task: a second tap before the continue dialog shows is ignored.
        if(selectedButton != null) {
            return;
        }
        Button tappedButton = (Button) params;
        // Halts the falling animation once an answer is given.
        countdown = Long.MAX_VALUE;
        if(tappedButton.getText().equals(String.valueOf(result)))
        {
            tappedButton.setBackgroundResource(R.drawable.button_select);
            // Both branches show the same selected background; correctness is only passed to the
            // listener here and shown later by setFinalButtonState.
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
            if (selectedButton.getText().equals(String.valueOf(result))) {
                selectedButton.setBackgroundResource(R.drawable.button_correct);
            } else {
                selectedButton.setBackgroundResource(R.drawable.button_wrong);
            }
        }
        // Restarts the sequence from the first digit after a 1 ms wait; each reused string gets
        // its vertical position reset to 0 when it is released again.
        countdown = 1f;
        index = 0;
        renderableInts.clear();
        lastTime = lastFrame = System.currentTimeMillis();
        shapeView.invalidate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ResultListener, otherwise attaching fails with a
        // RuntimeException; the reference is dropped on detach.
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

    private class RenderableString {
        public float posX, posY;
        public int color;
        public String value;

        public RenderableString(String value, int color, float posX, float posY) {
            this.posX = posX;
            this.color = color;
            this.posY = posY;
            this.value = value;
        }
    }

    @Override
    public boolean hasTimeBonus() {
        return false;
    }
}
