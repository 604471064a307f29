/*
 * Purchase screen with fixed text instead of a pager. It styles four labels and two buttons with
 * the shared font and spacing. Buy records that a purchase was started and opens the billing flow
 * for pro_version. A purchase list containing that product sets the shared pro flag, returns
 * result 1 and closes the screen. The no-thanks button returns 0.
 */
package galteria.iq_test.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.billingclient.api.Purchase;

import java.util.List;

import galteria.iq_test.MainActivity;
import galteria.iq_test.R;
import galteria.iq_test.util.BillingManager;
import galteria.iq_test.util.Fonts;

public class BuyProVersionActivity2 extends AppCompatActivity implements BillingManager.BillingListener {

    private BillingManager mgr;

    private ViewPager mViewPager;

    /**
     * Stays false until buy is tapped, so purchase updates that arrive earlier are ignored.
     */
    private boolean purchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_pro_version2);

        //Fonts
        KerningTextView txtBuy = findViewById(R.id.text_view_pro3);
        txtBuy.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtBuy.setTypeface(Fonts.getPleaseWriteMeASong(this));

        KerningTextView txtBuy1 = findViewById(R.id.text_view_pro4);
        txtBuy1.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtBuy1.setTypeface(Fonts.getPleaseWriteMeASong(this));

        KerningTextView txtBuy2 = findViewById(R.id.text_view_pro5);
        txtBuy2.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtBuy2.setTypeface(Fonts.getPleaseWriteMeASong(this));

        KerningTextView txtBuy3 = findViewById(R.id.text_view_pro6);
        txtBuy3.setKerningFactor(Fonts.DEFAULT_PADDING);
        txtBuy3.setTypeface(Fonts.getPleaseWriteMeASong(this));

        KerningButton btnBuy = findViewById(R.id.button_pro0);
        btnBuy.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnBuy.setTypeface(Fonts.getPleaseWriteMeASong(this), Typeface.BOLD);

        KerningButton btnNoThanks = findViewById(R.id.button_pro1);
        btnNoThanks.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnNoThanks.setTypeface(Fonts.getPleaseWriteMeASong(this));

        mgr = new BillingManager(this, this);
    }

    public void onPurchase(View v) {
        purchased = true;
        // The second argument selects a one-time in-app product rather than a subscription.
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
        // An empty list, or one without pro_version, leaves the screen open so the user can try
        // again or decline.
        if (purchased) {
            //get current purchases
            List<Purchase> prchsGet = purchasesAll;

            //check if pro version
            for (Purchase purchase : prchsGet) {
                if (purchase.getSku().equals("pro_version")) {
                    MainActivity.proVersion = true;
                    setResult(1);
                    // The loop goes on after finish(), so a second matching entry only repeats the
                    // same calls.
                    finish();
                }
            }
        }
    }

    /**
     * Billing errors leave the screen open and show no message.
     */
    @Override
    public void onError(BillingManager.BillingClientError clientError) {

    }
}
