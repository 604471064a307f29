/*
 * Builds the settings screen and ties each button to an action: sign-out through UserProfile, the
 * pro offer as a screen opened for a result, and the statistics reset as a store purchase through
 * a BillingManager made in onCreate and destroyed in onDestroy. The sign-out button shows only
 * while an account is held and hides after a successful sign-out; the pro button hides once
 * MainActivity.proVersion is set, checked on creation and again when the offer returns. The
 * counters are zeroed only after a new reset purchase has been consumed successfully.
 */
package galteria.iq_test.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.List;

import galteria.iq_test.MainActivity;
import galteria.iq_test.R;
import galteria.iq_test.util.BillingManager;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.LocalData;
import galteria.iq_test.util.UserProfile;

/**
 * Sign out, the pro version offer, and resetting the statistics, which is bought as a store
 * product and consumed before the counters are cleared.
 */
public class SettingsActivity extends AppCompatActivity implements BillingManager.BillingListener {

    /**
     * Request code for the pro offer; onActivityResult checks it before looking at the pro flag.
     */
    private static final int REQUEST_PRO_VERSION = 400;

    /**
     * Built with this activity as its listener, so purchase updates arrive in onPurchasesUpdated.
     */
    private BillingManager mgr;

    /**
     * Kept as fields because callbacks that run after onCreate change their visibility.
     */
    private KerningButton btnSignOut, btnProVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        KerningTextView textTitle = findViewById(R.id.text_view_settings);
        textTitle.setKerningFactor(5.85f);
        textTitle.setTypeface(Fonts.getPleaseWriteMeASong(this), Typeface.BOLD);

        btnSignOut = findViewById(R.id.button_sign_out);
        btnSignOut.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnSignOut.setTypeface(Fonts.getPleaseWriteMeASong(this));
        btnSignOut.setVisibility(UserProfile.getAccount() != null ? View.VISIBLE : View.GONE);

        btnProVersion = findViewById(R.id.button_pro_version);
        btnProVersion.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnProVersion.setTypeface(Fonts.getPleaseWriteMeASong(this));
        btnProVersion.setVisibility(MainActivity.proVersion ? View.GONE : View.VISIBLE);

        KerningButton btnReset = findViewById(R.id.button_reset_statistics);
        btnReset.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnReset.setTypeface(Fonts.getPleaseWriteMeASong(this));

        mgr = new BillingManager(this, this);
    }

    @Override
    protected void onDestroy() {
        // Releases the manager created in onCreate; each instance of this screen makes and
        // releases its own.
        mgr.destroy();
        super.onDestroy();
    }

    public void onSignOut(View v) {
        UserProfile.signOut(this, new UserProfile.LogoutCallback() {
            @Override
            public void onLoggedOut() {
                btnSignOut.setVisibility(View.GONE);
            }

            // A failed sign-out leaves the button visible, so the user can try again.
            @Override
            public void onLoggedOutFailed() {
            }
        });
    }

    public void onProVersion(View v) {
        startActivityForResult(new Intent(this, BuyProVersionActivity.class), REQUEST_PRO_VERSION);
    }

    public void onResetStatistics(View v) {
        // Only starts the store flow; the counters change later, in onPurchasesUpdated, once the
        // purchase comes back.
        mgr.initiatePurchaseFlow(BillingManager.SKU_CLEAR_STATISTICS, "inapp");
    }

    public void onDismiss(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: the static pro flag decides, so if the offer set it, the
        // button hides whatever result the offer returned.
        if (requestCode == REQUEST_PRO_VERSION && MainActivity.proVersion) {
            btnProVersion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public void onError(BillingManager.BillingClientError clientError) {

    }

    @Override
    public void onPurchasesUpdated(List<Purchase> allPurchases, List<Purchase> newPurchases) {
        // Each purchase in newPurchases that is the reset product starts one consume; purchases of
        // other products pass through untouched.
        for (Purchase purchase : newPurchases) {
            if (purchase.getSku().equals(BillingManager.SKU_CLEAR_STATISTICS)) {
                // The counters are cleared only once the bought reset is consumed.
                mgr.consumePurchase(BillingManager.SKU_CLEAR_STATISTICS, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {
                        // Any response other than OK leaves the statistics as they were.
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            LocalData.localHighScore = 0;
                            LocalData.revisionCount = 0;
                            LocalData.correctQuestions = 0;
                            LocalData.wrongQuestions = 0;
                            // The four static counters are set first and then persisted together
                            // in a single save.
                            LocalData.save(SettingsActivity.this);
                        }
                    }
                });
            }
        }
    }
}
