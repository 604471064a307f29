/*
 * Purchase screen for the pro_version product, with a swipeable pager of pages, tab dots, a buy
 * button and a decline button. The buy button records that a purchase was started and opens the
 * billing flow. When the purchase list then contains pro_version, the shared pro flag is set,
 * result code 1 is returned and the screen closes. Declining returns result code 0.
 */
package galteria.iq_test.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.billingclient.api.Purchase;

import java.util.List;

import galteria.iq_test.MainActivity;
import galteria.iq_test.R;
import galteria.iq_test.util.BillingManager;

public class BuyProVersionActivity extends AppCompatActivity implements BillingManager.BillingListener {

    private BillingManager mgr;

    private ViewPager mViewPager;

    /**
     * Guards onPurchasesUpdated so that updates arriving before the user taps buy don't close the
     * screen or return a result.
     */
    private boolean purchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_pro_version);

        mgr = new BillingManager(this, this);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = findViewById(R.id.pager);
        ProVersionAdapter adapterViewPager = new ProVersionAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapterViewPager);

        TabLayout tabLayout = findViewById(R.id.tabDots);
        // The second argument makes the dots follow later changes to the adapter.
        tabLayout.setupWithViewPager(mViewPager, true);
    }

    public void onPurchase(View v) {
        purchased = true;
        mgr.initiatePurchaseFlow("pro_version", "inapp");
    }

    public void onNoThanks(View v) {
        setResult(0);
        finish();
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public void onPurchasesUpdated(List<Purchase> clameded, List<Purchase> purchasesAll) {
       if (purchased) {
           //get current purchases
           List<Purchase> prchsGet = purchasesAll;

           //check if pro version
           for (Purchase purchase : prchsGet) {
               if (purchase.getSku().equals("pro_version")) {
                   MainActivity.proVersion = true;
                   setResult(1);
                   finish();
               }
           }
       }
    }

    @Override
    public void onError(BillingManager.BillingClientError clientError) {

    }
}
