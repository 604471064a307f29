package galteria.iq_test.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view that spreads its letters apart by a kerning factor.
 */
public class KerningTextView extends AppCompatTextView {

    public KerningTextView(Context context) {
        super(context);
    }

    public KerningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KerningTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each unit of the factor adds a hundredth of the text size between letters, so 4.5 gives
     * 0.045 em.
     */
    public void setKerningFactor(float factor) {
        setLetterSpacing(factor / 100f);
    }
}
