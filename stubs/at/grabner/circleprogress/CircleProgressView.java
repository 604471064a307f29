package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the CircleProgressView library: a circular progress view drawing a track, an arc
 * for the value out of 100 and the value as a whole number in the centre. No animation.
 */
public class CircleProgressView extends View {

    private static final float MAX_VALUE = 100f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private float mValue;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(Color.parseColor("#3A4A60"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setColor(Color.parseColor("#FFB300"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Jumps straight to the value with no animation, unlike the library, which animates toward it,
     * so getCurrentValue returns the new value at once.
     */
    public void setValueAnimated(float value) {
        mValue = value;
        invalidate();
    }

    public float getCurrentValue() {
        return mValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size * 0.08f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = (size - stroke) / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mTrackPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        canvas.drawArc(mRect, 0f, 360f, false, mTrackPaint);
        canvas.drawArc(mRect, -90f, 360f * mValue / MAX_VALUE, false, mArcPaint);

        mTextPaint.setTextSize(size * 0.35f);
        float baseline = cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        canvas.drawText(String.valueOf(Math.round(mValue)), cx, baseline, mTextPaint);
    }
}
