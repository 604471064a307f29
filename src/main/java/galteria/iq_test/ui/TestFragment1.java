/*
 * Asks the player to count blue circles drawn among red triangles and to pick the count from eight
 * buttons. onCreateView builds the buttons in code, picks the true count and seven neighboring
 * distractors from the avgCircles and deviation arguments, and prepares the paints and the
 * triangle path. Shapes are placed lazily in onDraw, called through ShapeView.DrawAdapter, because
 * their positions depend on the canvas size; they are then kept so that redraws repeat the same
 * picture. A tap compares the button text with the count and reports to the host.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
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

public class TestFragment1 extends TestFragment implements ShapeView.DrawAdapter{

    private View view;

    private int numCircles;
    private int minCircles;

    private TextView textTask;
    private Button buttons[];
    private Button selectedButton;

    private ResultListener mListener;

    private boolean initialized = false;
    private boolean colorized = false;

    private ArrayList<Circle> circles;
    private ArrayList<Triangle> triangles;
    private Paint bluePaint;
    private Paint trianglePaint;
    private Path trianglePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained view is returned as it is, keeping its buttons and the chosen count.
        if (view != null){
            return view;
        }

        view = inflater.inflate(R.layout.fragment_test1_1, container, false);

        // Eight buttons in two rows of four, equally weighted, with a 10 dp spacer between
        // neighbors but none after the last button in a row.
        buttons = new Button[8];
        Space space;
        LinearLayout row_top = view.findViewById(R.id.layout_first_row);
        LinearLayout row_bot = view.findViewById(R.id.layout_second_row);
        for (int i = 0; i < 4; i++){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            Button bt = new Button(getContext());
            bt.setLayoutParams(lp);
            bt.setWidth(0);
            bt.setHeight(dpToPx(getContext(), 40));
            bt.setTextColor(Color.WHITE);
            bt.setBackgroundResource(R.drawable.transparent_button);
            buttons[i] = bt;
            row_top.addView(bt);
            space = new Space(getContext());
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(dpToPx(getContext(), 10), LinearLayout.LayoutParams.MATCH_PARENT);
            space.setLayoutParams(lp0);
            if (i != 3)
                row_top.addView(space);
        }
                
        for (int i = 4; i < buttons.length; i++){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            Button bt = new Button(getContext());
            bt.setLayoutParams(lp);
            bt.setWidth(0);
            bt.setHeight(dpToPx(getContext(), 40));
            bt.setTextColor(Color.WHITE);
            bt.setBackgroundResource(R.drawable.transparent_button);
            buttons[i] = bt;
            row_bot.addView(bt);
            space = new Space(getContext());
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(dpToPx(getContext(), 10), LinearLayout.LayoutParams.MATCH_PARENT);
            space.setLayoutParams(lp0);
            if (i != buttons.length-1)
                row_bot.addView(space);
        }

        textTask = view.findViewById(R.id.text_task);

        textTask.setText(R.string.how_many_circles);

        if (getArguments() != null){
            int avg = getArguments().getInt("avgCircles", 0);
            int deviation = getArguments().getInt("deviation", 0);
            colorized = getArguments().getBoolean("colorized", false);

            minCircles = avg - deviation;

            final ShapeView drawPanel = view.findViewById(R.id.draw_panel);
            drawPanel.setAdapter(this);

            // The count is avg plus a truncated random offset, with a floor of 8. With avg 12 and
            // deviation 4, random * 8 - 4 lies in [-4, 4), and truncation toward zero gives -3..3,
            // so the count is 9..15.
            numCircles = Math.max((int) ((Math.random() * 2 * deviation) - deviation) + avg, 8);
            ArrayList<Integer> answers = new ArrayList<>();
            // Candidates run from avg - deviation to avg + deviation - 1, leaving out the true
            // count. With avg 12 and deviation 4 that is 8..15 minus the count, seven values, and
            // inserting the count at a random index 0..7 fills exactly the eight buttons.
            for (int i = minCircles; i < avg + deviation; i++){
                if (i != numCircles)
                    answers.add(i);
            }
            Collections.shuffle(answers);
            answers.add((int) (Math.random() * 8), numCircles);
            for (int i = 0; i < buttons.length; i++){
                buttons[i].setText(String.valueOf(answers.get(i)));
                buttons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUserInput(v);
                    }
                });
            }
        }

        bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStrokeWidth(5f);
        bluePaint.setAntiAlias(true);
        bluePaint.setStyle(Paint.Style.STROKE);

        // Triangle corners in local coordinates; each triangle is later moved, scaled and rotated
        // about this local origin.
        Point p1 = new Point(75, 0);
        Point p2 = new Point(0, 180);
        Point p3 = new Point(180, 180);

        trianglePath = new Path();
        trianglePath.moveTo(p1.x, p1.y);
        trianglePath.lineTo(p2.x, p2.y);
        trianglePath.lineTo(p3.x, p3.y);
        trianglePath.lineTo(p1.x, p1.y);
        trianglePath.close();

        trianglePaint = new Paint();
        trianglePaint.setColor(Color.RED);
        trianglePaint.setStrokeWidth(5f);
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.STROKE);

        return view;
    }

    /**
     * Converts dp to pixels, rounding; 40 dp at density 2.0 gives 80.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Lays out shapes on the first draw only, when the canvas size is known, and then redraws the
     * stored shapes on every call.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!initialized){
            float width = canvas.getWidth();
            float height = canvas.getHeight();
            // The grid has one more row and column than needed, to spread circles out: 12 circles
            // give ceil(3.46) + 1 = 5, so 25 cells, and each circle takes a distinct shuffled
            // cell.
            int gridSize = (int) Math.ceil(Math.sqrt(numCircles)) + 1;
            int numCells = gridSize * gridSize;
            ArrayList<Integer> cellNumbers = new ArrayList<>(numCells);
            for (int i = 0; i < numCells; i++){
                cellNumbers.add(i);
            }
            Collections.shuffle(cellNumbers);
            // The grid covers the middle 80 percent of each dimension from a 10 percent margin,
            // and each center falls between 10 and 90 percent of its cell.
            float cellWidth = (width - (width / 5)) / gridSize;
            float cellHeight = (height - (height / 5)) / gridSize;
            float startX = width / 10; // start drawing at position of 10% of the width
            float startY = height / 10; // start drawing at position of 10% of the height
            circles = new ArrayList<>();
            for (int i = 0; i < numCircles; i++){
                int cell = cellNumbers.get(i);
                int x = cell % gridSize;
                int y = cell / gridSize;
                float mx = (float)(x * cellWidth + startX + (Math.random() * 0.8 + 0.1) * cellWidth);
                float my = (float)(y * cellHeight + startY + (Math.random() * 0.8 + 0.1) * cellHeight);
                // The radius is 20 to 100 percent of the distance from the center to the nearest
                // canvas edge, so every circle stays inside the canvas, though circles may
                // overlap.
                float md = (float) (Math.min(Math.min(mx, width - mx), Math.min(my, height - my)) * (Math.random() * 0.8f + 0.2f));
                circles.add(new Circle(mx, my, md));
            }

            // Five to nine triangles, capped by the cell count, placed in the first shuffled
            // cells, the same cells as the first circles, at fresh random points. Each axis scale
            // lies in [0.75, 2.25), and the rotation lies in [0, 360).
            int numTriangles = (int) (Math.random() * 5 + 5);
            triangles = new ArrayList<>(numTriangles);
            for (int k = 0; k < Math.min(numTriangles, cellNumbers.size()); k++){
                int cell = cellNumbers.get(k);
                int x = cell % gridSize;
                int y = cell / gridSize;
                float mx = (float)(x * cellWidth + startX + (Math.random() * 0.8 + 0.1) * cellWidth);
                float my = (float)(y * cellHeight + startY + (Math.random() * 0.8 + 0.1) * cellHeight);
                triangles.add(new Triangle(mx, my, (float) (Math.random() + 0.5) * 1.5f, (float) (Math.random() + 0.5) * 1.5f, (float) Math.random() * 360f));
            }
            System.out.println("Num triangles: " + numTriangles);
            initialized = true;
        }


        // Save and restore keep each transform from carrying over to the next shape. The path is
        // rotated, then scaled, then moved to its point, and the circles drawn afterwards appear
        // on top.
        for (Triangle triangle : triangles){
            canvas.save();
            canvas.translate(triangle.posX, triangle.posY);
            canvas.scale(triangle.scaleX, triangle.scaleY);
            canvas.rotate(triangle.rotation);
            canvas.drawPath(trianglePath, trianglePaint);
            canvas.restore();
        }

        for (Circle circle : circles){
            canvas.drawCircle(circle.posX, circle.posY, circle.radius, bluePaint);
        }
    }

    /**
     * Only circles count: the button text must equal the decimal string of numCircles.
     */
    @Override
    public void onUserInput(Object v) {
        // One answer a task: a second tap before the continue dialog shows is ignored.
        if (selectedButton != null) {
            return;
        }
        Button bt = (Button) v;
            if (bt.getText().equals(String.valueOf(numCircles))){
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
        // Nothing to mark when no answer was chosen.
        if (selectedButton == null){
            return;
        }
        if (selectedButton.getText().equals(String.valueOf(numCircles))){
            selectedButton.setBackgroundResource(R.drawable.button_correct);
        }
        else{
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

    /**
     * Circle center and radius in canvas pixels, fixed once onDraw has laid them out.
     */
    private class Circle{
        public float posX, posY, radius;

        public Circle(float posX, float posY, float radius) {
            this.posX = posX;
            this.posY = posY;
            this.radius = radius;
        }
    }

    /**
     * Triangle placement in onDraw: a canvas point, a scale per axis and a rotation in degrees.
     */
    private class Triangle {
        public float posX, posY;
        public float scaleX, scaleY;
        public float rotation;

        public Triangle(float posX, float posY, float scaleX, float scaleY, float rotation) {
            this.posX = posX;
            this.posY = posY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;
        }
    }
}
