/*
 * Tests of the settings screen: the sign-out button follows whether UserProfile holds an account,
 * the pro version button hides once MainActivity.proVersion is set, and resetting the statistics
 * waits for an approved purchase. Each test starts from Ui.newUser. The reset test seeds the
 * "user_pref" store, reads it back through LocalData and the main screen, and checks that the
 * consumed purchase resets nothing on a later start.
 */
package galteria.iq_test;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import galteria.iq_test.ui.BuyProVersionActivity;
import galteria.iq_test.ui.SettingsActivity;
import galteria.iq_test.util.LocalData;
import galteria.iq_test.util.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        Ui.newUser();
    }

    @Test
    public void signOutIsOfferedWhileSignedInAndHidesAfterwards() {
        // Ui.newUser left no account, so sign-out is hidden.
        assertEquals(View.GONE, Robolectric.setupActivity(SettingsActivity.class)
                .findViewById(R.id.button_sign_out).getVisibility());

        UserProfile.setAccount(new GoogleSignInAccount("ada", "Ada"));
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        View signOut = activity.findViewById(R.id.button_sign_out);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        Ui.click(activity, R.id.button_sign_out);

        assertNull(UserProfile.getAccount());
        // The same view object hides, without the activity being built again.
        assertEquals(View.GONE, signOut.getVisibility());
    }

    @Test
    public void theProVersionOfferHidesOnceBought() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        Ui.click(activity, R.id.button_pro_version);
        ShadowActivity.IntentForResult offer = shadowOf(activity).getNextStartedActivityForResult();
        // The pro button starts BuyProVersionActivity for a result.
        assertEquals(BuyProVersionActivity.class.getName(), offer.intent.getComponent().getClassName());

        // Result code 0 with proVersion still false keeps the offer visible.
        shadowOf(activity).receiveResult(offer.intent, 0, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_pro_version).getVisibility());
        // The flag is set directly before result code 1 arrives, and the button then hides.
        MainActivity.proVersion = true;
        shadowOf(activity).receiveResult(offer.intent, 1, null);
        assertEquals(View.GONE, activity.findViewById(R.id.button_pro_version).getVisibility());
    }

    @Test
    public void resetStatisticsZeroesTheCountersOnlyOnceBoughtAndConsumed() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
        // These keys are what LocalData.load reads for the high score, test count and answer
        // counts; commit writes at once, so the load below sees them.
        prefs.edit().putInt("score", 2400).putInt("revisions", 3).putInt("correct_questions", 30)
                .putInt("wrong_questions", 15).commit();
        LocalData.load(RuntimeEnvironment.getApplication());
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        // The click alone resets nothing; the high score stays 2400 until a purchase is approved.
        Ui.click(activity, R.id.button_reset_statistics);
        assertEquals(2400, LocalData.localHighScore);

        // The approval's result is delivered on the main looper, so it is run before the checks.
        BillingClient.approvePendingPurchase();
        Ui.idle();
        assertEquals(0, LocalData.localHighScore + LocalData.revisionCount + LocalData.correctQuestions + LocalData.wrongQuestions);
        // A missing key would read as -1 and make the sum negative, so a removed key does not pass
        // as zero.
        assertEquals(0, prefs.getInt("score", -1) + prefs.getInt("revisions", -1)
                + prefs.getInt("correct_questions", -1) + prefs.getInt("wrong_questions", -1));

        // A newly started main screen shows the zeroed high score and test count.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("0", Ui.text(main, R.id.text_view_score));
        assertEquals("0", Ui.text(main, R.id.text_view_repeats));

        // Consumed, so a later start of the settings resets nothing more.
        LocalData.localHighScore = 500;
        Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(500, LocalData.localHighScore);
    }
}
