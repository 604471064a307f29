/*
 * Shows four shapes (square, circle, triangle and star), each in a different one of four colours,
 * for the user to memorise, with a single OK button below the drawing. Colours are assigned by
 * shuffling the paints, and slots by shuffling the shape list, before positions are set for
 * portrait or landscape. The shapes are kept in shapeData, which onDraw draws through DrawAdapter
 * and getShapeData exposes to other code. Pressing OK reports false to the host's ResultListener.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.content.res.Configuration;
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
import java.util.HashMap;

import galteria.iq_test.R;
import galteria.iq_test.util.ResultListener;

public class TestFragment8 extends TestFragment implements ShapeView.DrawAdapter {
    private static int [] colors;
    /**
     * Maps each colour value in colors to the string resource of its name.
     */
    public static HashMap<Integer, Integer> color_strings;
    private ShapeData shapeData;
    private ShapeView shapeView;
    private Button[] buttons;
    private TextView textTask;
    private Button selectedButton;
    private ArrayList<Paint> paints;

    static {
        colors = new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.BLACK};
        color_strings = new HashMap<Integer, Integer>();
        color_strings.put(Color.RED, R.string.red0);
        color_strings.put(Color.GREEN, R.string.green0);
        color_strings.put(Color.BLUE, R.string.blue0);
        color_strings.put(Color.BLACK, R.string.black0);
    }


    private View view;
    private ResultListener mListener;

    public TestFragment8() {}

    public ShapeData getShapeData() {
        return shapeData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fragment_test1, container, false);
        buttons = new Button[8];
        LinearLayout buttonLayout = view.findViewById(R.id.layout_first_row);
        // The loop runs once, so only buttons[0] is created; because i is never 3 here, a trailing
        // gap is added after it.
        for(int i = 0; i < 1; i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            final Button button = new Button(getContext());
            button.setLayoutParams(p);
            button.setWidth(0);
            button.setHeight(dpToPx(getContext(), 40));
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.transparent_button);
            button.setText(android.R.string.ok);
            buttons[i] = button;
            buttonLayout.addView(button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserInput(v);
                }
            });


            Space space = new Space(getContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(getContext(), 10), LinearLayout.LayoutParams.MATCH_PARENT));
            if(i != 3)
                buttonLayout.addView(space);
        }

        shapeView = view.findViewById(R.id.draw_panel);
        shapeView.setAdapter(this);

        textTask = view.findViewById(R.id.text_task);
        textTask.setText(R.string.memorize_figures);

        paints = new ArrayList<Paint>();
        for(int i = 0; i < colors.length; i++) {
            Paint paint = new Paint();
            paint.setColor(colors[i]);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paints.add(paint);
        }
        // Shuffling the paints gives each shape type a random colour in every round.
        Collections.shuffle(paints);

        ArrayList<Shape> shapes = new ArrayList<Shape>();
        shapes.add(new Rect(0.1f, 0.2f, paints.get(0)));
        shapes.add(new Circle(0.35f, 0.4f, paints.get(1)));
        shapes.add(new Triangle(0.6f, 0.2f, paints.get(2)));
        shapes.add(new Star(0.1f, 0.0f, paints.get(3)));

        // Shuffling the list decides which shape type lands in which position below.
        Collections.shuffle(shapes);

        // In portrait the four shapes fill a 2x2 grid at 0.3 and 0.6 of width and height.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            shapes.get(0).posX = 0.3f;
            shapes.get(0).posY = 0.3f;

            shapes.get(1).posX = 0.3f;
            shapes.get(1).posY = 0.6f;

            shapes.get(2).posX = 0.6f;
            shapes.get(2).posY = 0.3f;

            shapes.get(3).posX = 0.6f;
            shapes.get(3).posY = 0.6f;
        } else {
            // In landscape they are spread left to right, each keeping the vertical position it
            // was constructed with.
            shapes.get(0).posX = 0.2f;
            shapes.get(1).posX = 0.4f;
            shapes.get(2).posX = 0.6f;
            shapes.get(3).posX = 0.8f;
        }

        shapeData = new ShapeData();
        // The four-element array fits the list exactly, so toArray fills it without allocating
        // another.
        shapeData.shapes = shapes.toArray(new Shape[4]);

        return view;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Shape[] shapes = shapeData.shapes;
        for(Shape shape : shapes) {
            shape.draw(canvas);
        }
    }

    @Override
    public void onUserInput(Object params) {
        // One answer a task: a second tap before the continue dialog shows is ignored.
        if(selectedButton != null) {
            return;
        }
        Button button = (Button) params;
        // The OK button always reports false; only the first tap is passed on.
        mListener.onResult(false);
        selectedButton = button;
    }

    /**
     * Left empty: nothing on this screen changes once the result is known.
     */
    @Override
    public void setFinalButtonState() {
    }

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

    /**
     * Positions are fractions of the canvas size; the base draw does nothing, and each subclass
     * draws its own outline in pixels from that point.
     */
    class Shape {
        public float posX, posY;
        public Paint color;

        public Shape(float posX, float posY, Paint color) {
            this.posX = posX;
            this.posY = posY;
            this.color = color;
        }

        public void draw(Canvas canvas) {};
    }

    public class Rect extends Shape {
        public Rect(float posX, float posY, Paint color) {
            super(posX, posY, color);
        }

        @Override
        public void draw(Canvas canvas) {
            // A 100-pixel square whose top-left corner is at the shape's position.
            canvas.drawRect(posX * canvas.getWidth(), posY * canvas.getHeight(), posX * canvas.getWidth() + 100, posY * canvas.getHeight() + 100, color);
        }
    }

    public class Circle extends Shape {

        public Circle(float posX, float posY, Paint color) {
            super(posX, posY, color);
        }

        @Override
        public void draw(Canvas canvas) {
            // A 50-pixel radius circle whose centre is offset right by 0.05 of the width and down
            // by 0.07 of the height from the position.
            canvas.drawCircle((posX + 0.05f) * canvas.getWidth(), (posY + 0.07f) * canvas.getHeight(), 50, color);
        }
    }

    public class Triangle extends Shape {
        public Triangle(float posX, float posY, Paint color) {
            super(posX, posY, color);
        }

        @Override
        public void draw(Canvas canvas) {
            // Triangle vertices in a 180-unit box; the 0.5 scale below draws it about 90 pixels
            // across from the position.
            Point a = new Point(75, 0);
            Point b = new Point(0, 180);
            Point c = new Point(180, 180);

            Path path = new Path();
            path.moveTo(a.x, a.y); // Top
            path.lineTo(b.x, b.y); // Left
            path.lineTo(c.x, c.y); // Right
            path.lineTo(a.x, a.y); // Back to Top
            path.close();

            // save and restore confine the translate and scale to this shape, so the next shape
            // draws in unshifted coordinates.
            canvas.save();
            canvas.translate(posX * canvas.getWidth(), posY * canvas.getHeight());
            canvas.scale(0.5f, 0.5f);
            canvas.drawPath(path, color);
            canvas.restore();
        }
    }

    public class Star extends Shape {

        public Star(float posX, float posY, Paint color) {
            super(posX, posY, color);
        }

        @Override
        public void draw(Canvas canvas) {
            Path path = new Path();
            // A five-pointed star traced as one crossing outline within x 25 to 75 and y 25 to
            // 72.5.
            path.moveTo(25,42);
            path.lineTo(75,42);
            path.lineTo(34,72.5f);
            path.lineTo(50,25);
            path.lineTo(66,72.5f);
            path.lineTo(25,42);
            path.close();

            canvas.save();
            // Shifted left 0.05 of the width and up 0.08 of the height, then doubled, so the star
            // covers about 100 by 95 pixels.
            canvas.translate((posX - 0.05f) * canvas.getWidth(), (posY - 0.08f) * canvas.getHeight());
            canvas.scale(2.0f, 2.0f);
            canvas.drawPath(path, color);
            canvas.restore();
        }
    }

    /**
     * Holder for the array of shapes drawn on the panel.
     */
    public class ShapeData {
        public Shape [] shapes;
    }
}
