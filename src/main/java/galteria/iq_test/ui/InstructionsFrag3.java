/*
 * Last instruction page: inflates its layout and styles two explanation texts and a KerningButton
 * with the shared font and default kerning. The button's taps go to
 * InstructionsActivity.onContinue, which either moves the pager on or starts TestActivity.
 */
package galteria.iq_test.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;

public class InstructionsFrag3 extends Fragment {

    /**
     * Set through setCallback. A page the framework rebuilds from saved state, as after turning
     * the device, takes its activity instead.
     */
    public InstructionsActivity callback;

    /**
     * Public no-argument constructor, which the fragment manager uses when restoring the page.
     */
    public InstructionsFrag3() {
    }


    /**
     * Chaining setter that InstructionsPagerAdapter uses for position 3 and above.
     */
    public InstructionsFrag3 setCallback(InstructionsActivity cb) {
        callback = cb;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instructions_frag3, container, false);
        // Fallback for restored pages; throws ClassCastException if the host is not
        // InstructionsActivity.
        if(callback == null) {
            callback = (InstructionsActivity) getActivity();
        }

        KerningTextView explanation0 = rootView.findViewById(R.id.text_view_instr3_0);
        explanation0.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        explanation0.setKerningFactor(Fonts.DEFAULT_PADDING);

        KerningTextView explanation1 = rootView.findViewById(R.id.text_view_instr3_1);
        explanation1.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        explanation1.setKerningFactor(Fonts.DEFAULT_PADDING);

        // Unlike the other pages, this page's control is a text button, so it gets the same font
        // and kerning as the texts.
        KerningButton startButton = rootView.findViewById(R.id.button_frag3_start);
        startButton.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        startButton.setKerningFactor(Fonts.DEFAULT_PADDING);
        startButton.setOnClickListener(new View.OnClickListener() {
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
