/*
 * A KerningTextView that reports Button as its accessibility class name, so accessibility services
 * announce it as a button. Its constructors only pass their arguments on.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * KerningButton extends KerningTextView to behave like a button.
 */
public class KerningButton extends KerningTextView {

    public KerningButton(Context context) {
        super(context);
    }

    public KerningButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KerningButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
