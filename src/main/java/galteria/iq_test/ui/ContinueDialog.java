/*
 * Dialog with a bold get-ready message and a continue button that only closes it. It takes no
 * listener, so a caller that must act when it closes needs the Dialog's own dismiss listener.
 */
package galteria.iq_test.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;

public class ContinueDialog extends Dialog implements View.OnClickListener {

    public ContinueDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.continue_dialog);

        KerningTextView text = findViewById(R.id.get_ready);
        text.setKerningFactor(Fonts.DEFAULT_PADDING);
        text.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);

        KerningButton button = findViewById(R.id.continue_button);
        button.setKerningFactor(Fonts.DEFAULT_PADDING);
        button.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Darkens the screen behind the dialog to 90 percent, as CancelDialog does.
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.dimAmount = 0.9f;
        getWindow().setAttributes(wlmp);
    }

    @Override
    public void onClick(View v) {

    }

}
