/*
 * Setting an adapter calls invalidate, so its drawing appears on the next frame without the caller
 * asking for a redraw; with no adapter set, only the base view draws.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Panel whose drawing is done by its adapter, which gets the canvas on every draw.
 */
public class ShapeView extends View {

    private DrawAdapter adapter;

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(DrawAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter != null) {
            adapter.onDraw(canvas);
        }
    }

    /**
     * The implementer does all the shape drawing; it gets the canvas the view draws on and is
     * called after the base view's own drawing.
     */
    public interface DrawAdapter {

        void onDraw(Canvas canvas);
    }
}
