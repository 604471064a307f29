/*
 * First instruction page: inflates its layout and sets the shared font and default kerning on its
 * explanation text. Taps on its continue image go to the host activity's onContinue, which picks
 * the next page.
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

public class InstructionsFrag0 extends Fragment {

    /**
     * Set through setCallback. A page the framework rebuilds from saved state, as after turning
     * the device, takes its activity instead.
     */
    public InstructionsActivity callback;

    /**
     * The framework needs a public no-argument constructor to rebuild the page from saved state.
     */
    public InstructionsFrag0() {
    }


    /**
     * Returns this so the adapter can create and wire a page in one expression.
     */
    public InstructionsFrag0 setCallback(InstructionsActivity cb) {
        callback = cb;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instructions_frag0, container, false);
        // The cast assumes the page is hosted by InstructionsActivity; any other host throws
        // ClassCastException.
        if(callback == null) {
            callback = (InstructionsActivity) getActivity();
        }

        KerningTextView explanation = rootView.findViewById(R.id.text_view_instr0_1);
        explanation.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        explanation.setKerningFactor(Fonts.DEFAULT_PADDING);

        ImageView continueButton = rootView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {
                    callback.onContinue(view);
                }
            }
        });

        return rootView;
    }
}
