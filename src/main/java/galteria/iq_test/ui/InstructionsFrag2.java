/*
 * Third instruction page, built like the second: its layout is inflated, three explanation texts
 * get the shared font with Fonts.DEFAULT_PADDING as kerning, and the continue image hands taps to
 * the host's onContinue. The page holds no state besides the callback.
 */
package galteria.iq_test.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;

public class InstructionsFrag2 extends Fragment {

    /**
     * Set through setCallback. A page the framework rebuilds from saved state, as after turning
     * the device, takes its activity instead.
     */
    public InstructionsActivity callback;

    /**
     * Required empty public constructor, used by the fragment manager to re-create the page.
     */
    public InstructionsFrag2() {
    }


    /**
     * Stores the host and returns the page itself, so the call can be chained after the
     * constructor.
     */
    public InstructionsFrag2 setCallback(InstructionsActivity cb) {
        callback = cb;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instructions_frag2, container, false);
        // Pages rebuilt by the framework arrive without setCallback, so the host activity is used
        // instead. It must be an InstructionsActivity or the cast fails.
        if(callback == null) {
            callback = (InstructionsActivity) getActivity();
        }

        KerningTextView explanation0 = rootView.findViewById(R.id.text_view_instr2_0);
        explanation0.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        explanation0.setKerningFactor(Fonts.DEFAULT_PADDING);

        KerningTextView explanation1 = rootView.findViewById(R.id.text_view_instr2_1);
        explanation1.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        explanation1.setKerningFactor(Fonts.DEFAULT_PADDING);

        KerningTextView explanation2 = rootView.findViewById(R.id.text_view_instr2_2);
        explanation2.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        explanation2.setKerningFactor(Fonts.DEFAULT_PADDING);

        ImageView continueButton = rootView.findViewById(R.id.button_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no callback is ignored.
                if(callback != null) {
                    callback.onContinue(view);
                }
            }
        });

        return rootView;
    }
}
