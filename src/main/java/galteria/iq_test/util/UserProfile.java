/*
 * Wraps Google Sign-In and Play Games leaderboard calls around one static account shared by the
 * whole process. silentLogin fills that account from the last signed-in account or from a silent
 * sign-in, and setAccount can store one obtained elsewhere. The three leaderboard methods read it
 * and fail at once with a "Not signed in" exception when it is null, so a login must complete
 * before they are used. Results arrive asynchronously through the nested callback interfaces, and
 * signOut clears the account only after a successful sign-out.
 */
package galteria.iq_test.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import galteria.iq_test.R;

/**
 * Helper class for login & usage related to Google SignIn
 */
public final class UserProfile {
    /**
     * Shared by every caller; null means no one is signed in. silentLogin, setAccount and signOut
     * write it, and each leaderboard method checks it before calling the games client.
     */
    private static GoogleSignInAccount mAccount;
    /**
     * Holds the exception from the most recent failed silent sign-in; the same object is also
     * handed to the login callback.
     */
    private static Exception exception;

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private UserProfile() {
    }

    /**
     * With a cached account the callback runs synchronously, before this method returns; otherwise
     * it runs later, once the silent sign-in task completes.
     */
    public static void silentLogin(Activity activity, LoginCallback callback) {
        mAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (mAccount == null) {
            // Builds on the default games options and adds the email and profile scopes for the
            // silent attempt.
            GoogleSignInOptions signInOption = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .build();

            GoogleSignInClient client = GoogleSignIn.getClient(activity, signInOption);
            // The listener is scoped to the activity, so the Tasks API removes it when the
            // activity stops and the callback may then never run.
            client.silentSignIn()
                    .addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                // The account is stored before the callback runs, so getAccount()
                                // already returns it inside onLoggedIn.
                                mAccount = task.getResult();
                                callback.onLoggedIn(mAccount);
                            } else {
                                // Both the failure field and the callback receive the same task
                                // exception.
                                exception = task.getException();
                                callback.onLoginFailed(exception);
                            }
                        }
                    });
        } else callback.onLoggedIn(mAccount);
    }

    /**
     * Lets code that ran its own sign-in store the result here. Passing null makes later
     * leaderboard calls report "Not signed in".
     */
    public static void setAccount(GoogleSignInAccount account) {
        mAccount = account;
    }

    /**
     * Receives the current player's single leaderboard entry, or the failure.
     */
    public interface PlayerScoreCallback {
        void onRetrieve(LeaderboardScore leaderboardScore);

        void onFailed(Exception exception);
    }

    public interface SubmissionScoreCallback {
        void onSuccess();

        void onFailed(Exception exception);
    }

    /**
     * Receives one onRetrieve per loaded entry, then a single onFinished, or onFailed instead.
     */
    public interface PlayerScoresCallback {
        void onRetrieve(LeaderboardScore leaderboardScore);

        void onFailed(Exception exception);

        void onFinished();
    }

    public interface LoginCallback {
        void onLoggedIn(GoogleSignInAccount account);

        void onLoginFailed(Exception exception);
    }

    public interface LogoutCallback {
        void onLoggedOut();

        void onLoggedOutFailed();
    }

    /**
     * Loads the current player's all-time entry from the public collection of the leaderboard
     * whose id is the leaderboard_global_high_score string resource.
     */
    public static void retrievePlayerScore(Activity activity, final PlayerScoreCallback callback) {
        if (mAccount != null) {
            Task<AnnotatedData<LeaderboardScore>> task =
                    Games.getLeaderboardsClient(activity, mAccount)
                            .loadCurrentPlayerLeaderboardScore(activity.getString(R.string.leaderboard_global_high_score),
                                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
            task.addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                @Override
                public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                    // Passes on whatever the annotated data holds, without checking it for null.
                    callback.onRetrieve(leaderboardScoreAnnotatedData.get());
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    callback.onFailed(exception);
                }
            });
        } else callback.onFailed(new Exception("Not signed in"));
    }

    /**
     * count becomes the maximum number of top scores requested; the final true forces a reload
     * instead of using cached results.
     */
    public static void retrievePlayerTopScores(Activity activity, int count, final PlayerScoresCallback callback) {
        if (mAccount != null) {
            Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task =
                    Games.getLeaderboardsClient(activity, mAccount)
                            .loadTopScores(activity.getString(R.string.leaderboard_global_high_score),
                                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, count, true);
            task.addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                @Override
                public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                    LeaderboardsClient.LeaderboardScores scores = leaderboardScoresAnnotatedData.get();
                    // Each entry goes to onRetrieve in leaderboard order, then onFinished runs
                    // once and the buffer is released. A null score buffer ends in onFailed with no
                    // onFinished, after any entries already delivered. An NPE thrown by a callback
                    // is also reported through onFailed.
                    try {
                        //noinspection ConstantConditions
                        for (int i = 0; i < scores.getScores().getCount(); i++)
                            callback.onRetrieve(scores.getScores().get(i));
                        callback.onFinished();
                        scores.release();
                    } catch (NullPointerException e) {
                        callback.onFailed(e);
                    }
                }
            });
            // A failed load reports only onFailed, so onFinished never runs on this path.
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    callback.onFailed(exception);
                }
            });
        } else callback.onFailed(new Exception("Not signed in"));
    }

    /**
     * Submits score to the same leaderboard id and waits for the server; the submission data is
     * dropped and onSuccess takes no arguments.
     */
    public static void submitPlayerScore(Activity activity, long score, final SubmissionScoreCallback callback) {
        if (mAccount != null) {
            Task<ScoreSubmissionData> task =
                    Games.getLeaderboardsClient(activity, mAccount)
                            .submitScoreImmediate(activity.getString(R.string.leaderboard_global_high_score),
                                    score);
            task.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                @Override
                public void onSuccess(ScoreSubmissionData scoreSubmissionData) {
                    callback.onSuccess();
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    callback.onFailed(exception);
                }
            });
        } else {
            // With no account the failure is reported synchronously, before any games client is
            // created.
            callback.onFailed(new Exception("Not signed in"));
        }
    }

    /**
     * Returns null until a login succeeds or setAccount stores an account, and again after a
     * successful signOut.
     */
    public static GoogleSignInAccount getAccount() {
        return mAccount;
    }

    /**
     * The client is built with the plain default games options, not the email and profile options
     * used by silentLogin.
     */
    public static void signOut(Activity activity, final LogoutCallback callback) {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    // onComplete runs whether sign-out succeeded or failed, so only a success is
                    // reported here and clears mAccount; a failure goes to the failure listener. The
                    // callback runs before clearing, so getAccount() inside onLoggedOut still
                    // returns the old account.
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            callback.onLoggedOut();
                            mAccount = null;
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        callback.onLoggedOutFailed();
                    }
                });
    }

}
