/*
 * Shows the instruction pages from InstructionsPagerAdapter in a ViewPager with a dot indicator.
 * The pages call onContinue, which advances through them and finally starts TestActivity.
 */
package galteria.iq_test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;

public class InstructionsActivity extends AppCompatActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);

        KerningTextView introText = findViewById(R.id.text_view_instructions);
        introText.setTypeface(Fonts.getPleaseWriteMeASong(this));
        introText.setKerningFactor(8.0f);

        mViewPager = findViewById(R.id.pager);
        InstructionsPagerAdapter adapter = new InstructionsPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        TabLayout tabDots = findViewById(R.id.tabDots);
        // The true argument keeps the dots in step when the adapter's content changes.
        tabDots.setupWithViewPager(mViewPager, true);
    }

    /**
     * On click listener for continuing from Instructions fragments to next instructions fragment or
     * starting the test.
     */
    public void onContinue(View v) {
        // Compares with the number of child views the pager currently holds, not with the
        // adapter's page count. While the current item is below that number, the pager scrolls
        // smoothly one page on; otherwise TestActivity is started.
        if(mViewPager.getCurrentItem() < mViewPager.getChildCount()) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        } else {
            startActivity(new Intent(this, TestActivity.class));
        }
    }
}
