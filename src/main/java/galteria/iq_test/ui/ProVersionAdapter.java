/*
 * Builds one FeaturePage fragment per string in the pro_version_features array, read once when the
 * adapter is made. Each page receives its text through the fragment arguments under the key
 * feature, so the framework can rebuild the page with its text after it has been destroyed.
 */
package galteria.iq_test.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;

/**
 * Pager adapter for BuyProVersionActivity: one page for each thing the pro version gives.
 */
public class ProVersionAdapter extends FragmentPagerAdapter {

    private String[] features;

    public ProVersionAdapter(Context context, FragmentManager fragMan) {
        super(fragMan);
        features = context.getResources().getStringArray(R.array.pro_version_features);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Passed as an argument, not through a constructor, because a fragment is recreated
        // through its empty constructor and only the arguments bundle is kept.
        args.putString("feature", features[position]);
        Fragment page = new FeaturePage();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        // getItem is only asked for positions below this count, which keeps the array index in
        // range.
        return features.length;
    }

    public static class FeaturePage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_pro_version, container, false);

            KerningTextView feature = rootView.findViewById(R.id.text_view_pro_feature);
            feature.setTypeface(Fonts.getPleaseWriteMeASong(getContext()));
            feature.setKerningFactor(Fonts.DEFAULT_PADDING);
            feature.setText(getArguments().getString("feature"));

            return rootView;
        }
    }
}
