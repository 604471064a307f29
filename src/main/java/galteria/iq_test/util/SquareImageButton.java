/*
 * Image button that always measures as a square whose side is the smaller of the width and height
 * it is offered.
 */
package galteria.iq_test.util;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

public class SquareImageButton extends AppCompatImageButton {

    public SquareImageButton(Context context) {
        super(context);

    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: offered 200 by 120, it measures 120 by 120; the spec modes and the superclass
        // measuring are not used.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (measuredWidth > measuredHeight) {
            setMeasuredDimension(measuredHeight, measuredHeight);
        } else {
            setMeasuredDimension(measuredWidth, measuredWidth);
        }
    }
}
