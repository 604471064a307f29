/*
 * Home screen of the quiz app. It loads the stored high score and test count into two labels,
 * starts a silent sign-in and a billing manager, and sends each button to another screen. Stored
 * data is loaded on create and again on resume, and saved on pause and on destroy, so numbers
 * changed by other screens show when the user comes back. The billing callbacks decide whether the
 * banner ad is requested.
 */
package galteria.iq_test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;

import galteria.iq_test.ui.InstructionsActivity;
import galteria.iq_test.ui.KerningTextView;
import galteria.iq_test.ui.LeaderboardActivity;
import galteria.iq_test.ui.OfflineActivity;
import galteria.iq_test.ui.SettingsActivity;
import galteria.iq_test.ui.StatisticsActivity;
import galteria.iq_test.ui.TestActivity;
import galteria.iq_test.util.BillingManager;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.LocalData;
import galteria.iq_test.util.UserProfile;

public class MainActivity extends AppCompatActivity implements BillingManager.BillingListener {

    /**
     * Static flag shared by every screen in the process. It is set true here when the purchase
     * list holds the pro_version product, and by the purchase screens after a completed buy.
     */
    public static boolean proVersion = false;

    private KerningTextView textViewScore, textViewRepeats;
    private AdView adView;
    private BillingManager mgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before the labels below read the high score and test count from LocalData.
        LocalData.load(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = findViewById(R.id.adView);

        ImageView brain = findViewById(R.id.image_view_brain);
        Animation an = AnimationUtils.loadAnimation(this, R.anim.pulse);
        brain.startAnimation(an);

        //Get Started Button
        KerningTextView txtStart = findViewById(R.id.text_view_start);
        txtStart.setTypeface(Fonts.getPleaseWriteMeASong(this));
        txtStart.setKerningFactor(Fonts.DEFAULT_PADDING);

        //Score Text View
        textViewScore = findViewById(R.id.text_view_score);
        textViewScore.setTypeface(Fonts.getPleaseWriteMeASong(this));
        textViewScore.setKerningFactor(Fonts.DEFAULT_PADDING);
        textViewScore.setText(String.valueOf(LocalData.localHighScore));

        //Texts
        textViewRepeats = findViewById(R.id.text_view_repeats);
        textViewRepeats.setTypeface(Fonts.getPleaseWriteMeASong(this));
        textViewRepeats.setKerningFactor(Fonts.DEFAULT_PADDING);
        textViewRepeats.setText(String.valueOf(LocalData.revisionCount));

        //Sign-In
        silentLogin();

        //Billing decides whether ads are shown
        mgr = new BillingManager(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads because other screens, such as the result screen, change and save the stored
        // counts while this one is hidden, so the labels then show the new values.
        LocalData.load(this);
        textViewScore.setText(String.valueOf(LocalData.localHighScore));
        textViewRepeats.setText(String.valueOf(LocalData.revisionCount));
    }

    public void onSettingsClicked(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void onStatisticsClicked(View v) {
        startActivity(new Intent(this, StatisticsActivity.class));
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    /**
     * When billing fails, pro status can't be checked, so the banner ad is requested anyway.
     */
    @Override
    public void onError(BillingManager.BillingClientError clientError) {
        //show ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Scans every purchase for the pro_version product. The flag is only ever set here, never
     * cleared, so a pro status found earlier stays true. With an empty list and no earlier pro
     * status, the ad loads.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> claimed, List<Purchase> purchasesAll) {
        //get current purchases
        List<Purchase> prchsGet = purchasesAll;

        //check if pro version
        for (Purchase purchase : prchsGet) {
            if (purchase.getSku().equals("pro_version")) {
                proVersion = true;
            }
        }

        //show ad
        if (proVersion == false) {
            //show ad
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Without a signed-in account the leaderboard can't be shown, so the offline screen opens
     * instead.
     */
    public void onRankingClicked(View v) {
        if (UserProfile.getAccount() != null)
            startActivity(new Intent(this, LeaderboardActivity.class));
        else
            startActivity(new Intent(this, OfflineActivity.class));
    }

    @Override
    protected void onDestroy() {
        LocalData.save(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saving on pause as well as on destroy writes the data even if the process ends without
        // onDestroy running.
        LocalData.save(this);
        super.onPause();
    }

    public void onStartClicked(View v) {
        // A count of zero means no test has been finished yet, so the first start shows the
        // instructions and later starts go straight to the test.
        if (LocalData.revisionCount == 0) {
            startActivity(new Intent(this, InstructionsActivity.class));
        } else {
            startActivity(new Intent(this, TestActivity.class));
        }
    }

    /**
     * Both callbacks are empty, so the result isn't used here. The ranking button checks the
     * account when it is clicked instead.
     */
    public void silentLogin() {
        UserProfile.silentLogin(this, new UserProfile.LoginCallback() {
            @Override
            public void onLoggedIn(GoogleSignInAccount account) {

            }

            @Override
            public void onLoginFailed(Exception e) {

            }
        });
    }
}
