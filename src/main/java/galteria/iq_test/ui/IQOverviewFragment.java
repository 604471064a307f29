/*
 * Overview page of the score screen. It shows the correct and wrong answer counts and a percentage
 * taken from its arguments, and picks one of five glocke drawables from that percentage. Its two
 * buttons call the ScoreActivity callback: show insights calls showInsights and next calls
 * onContinueScore. The callback comes from setCallback or, on a page the framework rebuilds, from
 * the host activity.
 */
package galteria.iq_test.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;

public class IQOverviewFragment extends Fragment {
    public ScoreActivity callback;

    /**
     * Returns this so the page can be created and wired in one expression.
     */
    public IQOverviewFragment setCallback(ScoreActivity callback) {
        this.callback = callback;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_iqoverview, container, false);
        // A page the framework rebuilds from saved state, as after turning the device, has no
        // callback set and takes its activity.
        if (callback == null)
            callback = (ScoreActivity) getActivity();

        KerningTextView txtQuestions = v.findViewById(R.id.text_view_questions);
        txtQuestions.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtQuestions.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));

        KerningTextView txtCorrectQuestions = v.findViewById(R.id.text_view_correct_questions);
        // A missing count shows as 0, which is the default of Bundle.getInt.
        txtCorrectQuestions.setText(String.valueOf(getArguments().getInt("correct_questions")));
        txtCorrectQuestions.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtCorrectQuestions.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));

        KerningTextView txtWrongQuestions = v.findViewById(R.id.text_view_wrong_questions);
        txtWrongQuestions.setText(String.valueOf(getArguments().getInt("wrong_questions")));
        txtWrongQuestions.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtWrongQuestions.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));

        KerningTextView txtClickToSee = v.findViewById(R.id.text_view_click_to_see_insights);
        txtClickToSee.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtClickToSee.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));

        KerningTextView txtBelongTo = v.findViewById(R.id.text_view_where_you_are);
        txtBelongTo.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtBelongTo.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));

        KerningButton btnShowInsights = v.findViewById(R.id.button_insights);
        btnShowInsights.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnShowInsights.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);

        btnShowInsights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.showInsights(v);
            }
        });

        KerningButton btnNext = v.findViewById(R.id.button_next);
        btnNext.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnNext.setTypeface(Fonts.getPleaseWriteMeASong(getContext()), Typeface.BOLD);

        // Without a percentage argument the page shows 78.
        int percentage = getArguments().getInt("percentage", 78);

        KerningTextView txtPercentage = v.findViewById(R.id.text_view_belong_to_best);
        txtPercentage.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtPercentage.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
        // The percentage fills the placeholder in the you_belong_to string.
        txtPercentage.setText(getString(R.string.you_belong_to, String.valueOf(percentage)));

        ImageView glocke = v.findViewById(R.id.glocke);
        // Five bands of 20, checked from the top: 80 or more gives glocke0, 60 to 79 glocke1, 40
        // to 59 glocke2, 20 to 39 glocke3, and below 20 glocke4. The default 78 lands on glocke1,
        // and values above 100 or below 0 fall into the end bands.
        if (percentage >= 80) {
            glocke.setImageResource(R.drawable.glocke0);
        } else if (percentage >= 60) {
            glocke.setImageResource(R.drawable.glocke1);
        } else if (percentage >= 40) {
            glocke.setImageResource(R.drawable.glocke2);
        } else if (percentage >= 20) {
            glocke.setImageResource(R.drawable.glocke3);
        } else {
            glocke.setImageResource(R.drawable.glocke4);
        }

        // Next uses the same handler as the continue button on the IQ page, so both pages move the
        // score screen on in the same way.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onContinueScore(v);
            }
        });

        return v;
    }
}
