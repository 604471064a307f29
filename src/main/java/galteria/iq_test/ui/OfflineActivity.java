/*
 * Starts the interactive games sign-in with the standard games options and waits for its answer in
 * onActivityResult. A successful answer stores the account in UserProfile, opens
 * LeaderboardActivity and closes this screen, so going back skips it; a failed one only shows a
 * short message and leaves the screen open for another try.
 */
package galteria.iq_test.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import galteria.iq_test.R;
import galteria.iq_test.util.Fonts;
import galteria.iq_test.util.UserProfile;

/**
 * Shown instead of the ranking while signed out. It offers the interactive sign-in and opens the
 * ranking once an account comes back.
 */
public class OfflineActivity extends AppCompatActivity {

    /**
     * Ties the sign-in result back to this screen; results under any other request code are only
     * passed to the superclass.
     */
    private static final int REQUEST_SIGN_IN = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);

        KerningTextView textOffline = findViewById(R.id.text_view_offline);
        textOffline.setKerningFactor(Fonts.DEFAULT_PADDING);
        textOffline.setTypeface(Fonts.getPleaseWriteMeASong(this));

        KerningButton btnSignIn = findViewById(R.id.button_sign_in);
        btnSignIn.setKerningFactor(Fonts.DEFAULT_PADDING);
        btnSignIn.setTypeface(Fonts.getPleaseWriteMeASong(this), Typeface.BOLD);
    }

    public void onSignIn(View v) {
        startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .getSignInIntent(), REQUEST_SIGN_IN);
    }

    public void onDismiss(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN) {
            // The returned intent is turned into a task; binding the listener to this activity
            // means it is removed if the activity stops before the task completes.
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                // The account is stored before the ranking opens, because
                                // LeaderboardActivity reads it from UserProfile, for example for
                                // the unranked row's display name.
                                UserProfile.setAccount(task.getResult());
                                startActivity(new Intent(OfflineActivity.this, LeaderboardActivity.class));
                                finish();
                            } else {
                                Toast.makeText(OfflineActivity.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
