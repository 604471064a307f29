/*
 * Follows a pro purchase end to end: the offer stays open until the pending purchase is approved,
 * then it sets MainActivity.proVersion, returns result code 1 and finishes. The flag is then
 * cleared by hand, so a new MainActivity has to learn it again from the billing answer, and the
 * main ad view and the test screen's interstitial are checked to stay empty. The second case
 * closes both offer screens with no thanks and checks for result 0 and an unset flag.
 */
package galteria.iq_test;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import galteria.iq_test.ui.BuyProVersionActivity;
import galteria.iq_test.ui.BuyProVersionActivity2;
import galteria.iq_test.ui.TestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProVersionTest {

    @Before
    public void setUp() {
        Ui.newUser();
    }

    @Test
    public void buyingTheProVersionEndsEveryAd() {
        BuyProVersionActivity offer = Robolectric.setupActivity(BuyProVersionActivity.class);
        // The offer pager holds a single page.
        assertEquals(1, ((ViewPager) offer.findViewById(R.id.pager)).getAdapter().getCount());

        Ui.clickLabel(offer, R.string.label_pro_buy);
        assertFalse(offer.isFinishing());
        assertFalse(MainActivity.proVersion);

        // The purchase completes only on this call, which is why the offer was still open and the
        // flag still unset above.
        BillingClient.approvePendingPurchase();
        assertTrue(MainActivity.proVersion);
        assertEquals(1, shadowOf(offer).getResultCode());
        assertTrue(offer.isFinishing());

        // At the next start the billing answer tells the main screen again.
        MainActivity.proVersion = false;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(MainActivity.proVersion);
        assertEquals(0, ((AdView) main.findViewById(R.id.adView)).getChildCount());

        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
        // The interstitial is read by its field name through reflection, so renaming that field
        // breaks this line.
        assertFalse(ReflectionHelpers.<InterstitialAd>getField(test.get(), "mInterstitialAd").isLoaded());
        // Takes the test activity through to its end so it does not stay live while other cases
        // run.
        test.pause().stop().destroy();
    }

    @Test
    public void noThanksClosesBothFormsOfTheOfferWithResultZero() {
        Activity[] offers = {Robolectric.setupActivity(BuyProVersionActivity.class),
                Robolectric.setupActivity(BuyProVersionActivity2.class)};
        for (Activity offer : offers) {
            Ui.clickLabel(offer, R.string.label_pro_no_thanks);
            assertTrue(offer.isFinishing());
            assertEquals(0, shadowOf(offer).getResultCode());
        }
        assertFalse(MainActivity.proVersion);
    }
}
