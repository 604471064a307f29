/*
 * Supplies the four instruction pages to InstructionsActivity's pager. Each page is created new
 * and handed the activity as its continue callback.
 */
package galteria.iq_test.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter for the fragments in InstructionsActivity
 */
public class InstructionsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Passed to every page so that its continue control can reach onContinue.
     */
    private InstructionsActivity mContext;

    public InstructionsPagerAdapter(InstructionsActivity context, FragmentManager fragMan) {
        super(fragMan);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0) {
            return new InstructionsFrag0().setCallback(mContext);
        } else if(position == 1) {
            return new InstructionsFrag1().setCallback(mContext);
        } else if(position == 2) {
            return new InstructionsFrag2().setCallback(mContext);
        } else {
            // Position 3, and any position outside 0 to 2, yields the last page.
            return new InstructionsFrag3().setCallback(mContext);
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
