/*
 * Robolectric tests of the ranking flow: signing in from the offline screen, a cancelled sign-in,
 * a new high score reaching the leaderboard, loading more rows through the view-all row, and the
 * failure when signed out. Each test starts from Ui.newUser, so no account, stored score or pro
 * flag carries over from another test. The leaderboard is read through board, which first runs the
 * main looper so the load has landed, and entry, which casts an adapter item. The tests rely on
 * the adapter's layout: the player's own row at position 0, top scores after it, and a view-all
 * row of view type 2 at the end.
 */
package galteria.iq_test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import galteria.iq_test.ui.LeaderboardActivity;
import galteria.iq_test.ui.OfflineActivity;
import galteria.iq_test.ui.ScoreActivity;
import galteria.iq_test.util.LeaderboardEntry;
import galteria.iq_test.util.ScoreData;
import galteria.iq_test.util.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Before
    public void setUp() {
        // Signed out, nothing stored, no pro version, so each test sets up only the state it
        // needs.
        Ui.newUser();
    }

    private static ListAdapter board(LeaderboardActivity activity) {
        // Runs the main looper first so the entries the activity asked for are in the adapter
        // before it is read.
        Ui.idle();
        return ((ListView) activity.findViewById(R.id.leaderboard_list)).getAdapter();
    }

    private static LeaderboardEntry entry(ListAdapter adapter, int position) {
        // Callers pass only positions of entry rows, never the view-all row at the end.
        return (LeaderboardEntry) adapter.getItem(position);
    }

    @Test
    public void signInFromTheOfflineScreenOpensTheRankingWithThePlayer() {
        OfflineActivity offline = Robolectric.setupActivity(OfflineActivity.class);
        Ui.click(offline, R.id.button_sign_in);
        // The sign-in button starts an activity for a result; the test takes that request and
        // answers it itself below.
        ShadowActivity.IntentForResult signIn = shadowOf(offline).getNextStartedActivityForResult();

        // "ada" is the id checked in UserProfile, and "Ada" is the name the ranking row must show.
        GoogleSignInAccount account = new GoogleSignInAccount("ada", "Ada");
        shadowOf(offline).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
        // Lets the result handling and any calls it posts run before the checks.
        Ui.idle();

        assertEquals("ada", UserProfile.getAccount().getId());
        assertTrue(offline.isFinishing());
        Ui.started(offline, LeaderboardActivity.class);

        // Ada has no score yet: unranked with 0, then the view-all row at the end.
        ListAdapter adapter = board(Robolectric.setupActivity(LeaderboardActivity.class));
        assertEquals("Ada", entry(adapter, 0).name);
        assertEquals(0, entry(adapter, 0).score);
        // View type 2 marks the view-all row, which stays last.
        assertEquals(2, adapter.getItemViewType(adapter.getCount() - 1));
    }

    @Test
    public void aCancelledSignInSaysSoAndStays() {
        OfflineActivity offline = Robolectric.setupActivity(OfflineActivity.class);
        Ui.click(offline, R.id.button_sign_in);
        shadowOf(offline).receiveResult(shadowOf(offline).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        Ui.idle();

        assertEquals(offline.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        assertNull(UserProfile.getAccount());
    }

    @Test
    public void aNewHighScoreFromTheScoreScreensIsRanked() {
        // The account is set directly, which skips the sign-in screen.
        UserProfile.setAccount(new GoogleSignInAccount("grace", "Grace"));
        Robolectric.buildActivity(ScoreActivity.class,
                new Intent().putExtra("score_data", new ScoreData(3600, 14, 1, true))).setup();
        Ui.idle();

        ListAdapter adapter = board(Robolectric.setupActivity(LeaderboardActivity.class));
        LeaderboardEntry own = entry(adapter, 0);
        assertEquals("Grace", own.name);
        assertEquals(3600, own.score);
        // A score of 3600 shows as IQ 144, as a score of 3000 shows as 135 elsewhere.
        assertEquals(144, own.iq);
        boolean listed = false;
        // Skips the own row at 0 and the view-all row at the end, and looks for Grace among the
        // top scores at the same position as her own row.
        for (int i = 1; i < adapter.getCount() - 1; i++) {
            listed |= own.position.equals(entry(adapter, i).position) && "Grace".equals(entry(adapter, i).name);
        }
        assertTrue(listed);
    }

    @Test
    public void viewAllLoadsAsManyTopScoresAsTheLeaderboardGives() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Twelve players submit 1000 to 1011, two more than the ten top rows first shown.
        for (int player = 0; player < 12; player++) {
            UserProfile.setAccount(new GoogleSignInAccount("player" + player, "Player " + player));
            UserProfile.submitPlayerScore(main, 1000 + player, new UserProfile.SubmissionScoreCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(Exception exception) {
                    // A failed submission fails the test at once instead of leaving a score
                    // missing.
                    throw new AssertionError(exception);
                }
            });
        }
        Ui.idle();

        LeaderboardActivity activity = Robolectric.setupActivity(LeaderboardActivity.class);
        ListAdapter adapter = board(activity);
        // The own row, the first ten of the twelve scores, and the view-all row.
        assertEquals(1 + 10 + 1, adapter.getCount());
        ListView list = activity.findViewById(R.id.leaderboard_list);
        // The leader's row, scrolled away and reused lower down, loses the leader's look.
        View lower = adapter.getView(2, adapter.getView(1, null, list), list);
        assertNull(lower.getBackground());
        assertEquals(((TextView) adapter.getView(2, null, list).findViewById(R.id.text_view_rank_iq)).getCurrentTextColor(),
                ((TextView) lower.findViewById(R.id.text_view_rank_iq)).getCurrentTextColor());
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.button_view_all).performClick();
        Ui.idle();
        // After view-all, the list holds more than the own row and twelve scores, so all twelve
        // submissions are loaded.
        assertTrue(adapter.getCount() > 1 + 12);
        assertEquals(2, adapter.getItemViewType(adapter.getCount() - 1));
    }

    @Test
    public void signedOutTheRankingSaysItCannotLoadAndCloses() {
        // No account after Ui.newUser, so the leaderboard cannot load.
        LeaderboardActivity activity = Robolectric.setupActivity(LeaderboardActivity.class);
        Ui.idle();
        assertEquals(activity.getString(R.string.leaderboard_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
