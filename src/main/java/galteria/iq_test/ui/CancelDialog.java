/*
 * Confirmation dialog with yes and no buttons. It reports the choice to a CancelListener and then
 * closes. A string resource given through setText before the dialog is first shown replaces the
 * message, because the views are only built at that point.
 */
package galteria.iq_test.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;

public class CancelDialog extends Dialog implements View.OnClickListener {

    public KerningButton yes, no;
    public KerningTextView dia;
    /**
     * -1 means no override, so the layout's own message stays. The value is only read in onCreate,
     * so calling setText after the first show has no effect.
     */
    private int text = -1;
    public CancelListener listener;

    public CancelDialog(Activity a, CancelListener listener) {
        super(a);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cancel_dialog);

        yes = findViewById(R.id.btn_yes);
        yes.setKerningFactor(Fonts.DEFAULT_PADDING);
        yes.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        // Upper-cases whatever label the layout gives, so the resource text can be in any case.
        yes.setText(yes.getText().toString().toUpperCase());
        no = findViewById(R.id.btn_no);
        no.setKerningFactor(Fonts.DEFAULT_PADDING);
        no.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        no.setText(no.getText().toString().toUpperCase());
        dia = findViewById(R.id.txt_dia);
        dia.setKerningFactor(Fonts.DEFAULT_PADDING);
        dia.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);

        if(text != -1)
            dia.setText(text);

        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        // Darkens the screen behind the dialog to 90 percent. Callers such as ActivityDone also
        // clear the window background.
        wlmp.dimAmount = 0.9f;
        getWindow().setAttributes(wlmp);
    }

    public void setText(int text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // Yes maps to onCancel and no maps to onDismiss. The dialog is dismissed after either
        // call.
        switch (v.getId()) {
            case R.id.btn_yes:
                this.listener.onCancel();
                break;
            case R.id.btn_no:
                this.listener.onDismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface CancelListener {
        void onCancel();

        void onDismiss();
    }
}
