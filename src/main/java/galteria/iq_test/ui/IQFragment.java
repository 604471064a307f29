/*
 * Score page showing the IQ derived from the score argument, a colored verdict and a continue
 * button. IQGenerator turns the score into the IQ, and that value picks one of three verdicts. The
 * button calls the ScoreActivity callback. setCallback supplies it for new pages, and a rebuilt
 * page falls back to its host activity, so the host must be a ScoreActivity.
 */
package galteria.iq_test.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.IQGenerator;

public class IQFragment extends Fragment{
    public ScoreActivity callback;

    /**
     * Returns this so the page can be created and wired in one expression.
     */
    public IQFragment setCallback(ScoreActivity callback) {
        this.callback = callback;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_iq, container, false);
        // A page the framework rebuilds from saved state, as after turning the device, has no
        // callback set and takes its activity.
        if (callback == null)
            callback = (ScoreActivity) getActivity();

        //Layout
        KerningTextView txtAccordingTo = v.findViewById(R.id.text_view_according_to);
        txtAccordingTo.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtAccordingTo.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));

        // A missing score argument is taken as 1000.
        int score = getArguments().getInt("score", 1000);
        int iq = IQGenerator.calculateIQFromScore(score);

        //IQ
        KerningTextView textViewIq = v.findViewById(R.id.text_view_iq);
        // Wider spacing than the shared default, for the large IQ number.
        textViewIq.setKerningFactor(5.4f);
        textViewIq.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);
        textViewIq.setText(String.valueOf(iq));

        //Means
        KerningTextView txtThisMeans = v.findViewById(R.id.text_view_this_means);
        txtThisMeans.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtThisMeans.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));

        //Status
        KerningTextView txtStatus = v.findViewById(R.id.text_view_status);
        txtStatus.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtStatus.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        // Both bounds are exclusive: 116 is above average, 84 can be improved, and 85 through 115
        // count as average. The low case also empties the this-means text, so the verdict stands
        // alone.
        if (iq > 115) {
            txtStatus.setTextColor(Color.parseColor("#00ff2f"));
            txtStatus.setText(R.string.above_average);
        }
        else if (iq < 85) {
            txtThisMeans.setText("");
            txtStatus.setText(R.string.can_be_improved);
            txtStatus.setTextColor(Color.parseColor("#FFFF5537"));
        }
        else {
            txtStatus.setTextColor(Color.parseColor("#FFE2C044"));
            txtStatus.setText(R.string.average);
        }

        //Continue
        KerningButton btnGo = v.findViewById(R.id.button_submit);
        btnGo.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnGo.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onContinueScore(v);
            }
        });

        return v;
    }
}
