package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In: there is no account service. Nobody is signed in at start; an
 * account is signed in only when a sign-in page's result Intent carries it under EXTRA_ACCOUNT
 * (here a test plays the sign-in page). The last signed-in account is kept in memory.
 */
public final class GoogleSignIn {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    static GoogleSignInAccount sLastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = null;
        if (data != null) {
            account = (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        }
        if (account == null) {
            return Tasks.forException(new Exception("Sign-in cancelled"));
        }
        sLastAccount = account;
        return Tasks.forResult(account);
    }
}
