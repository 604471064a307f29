package galteria.iq_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import galteria.iq_test.util.LocalData;
import galteria.iq_test.util.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screen tests: a fresh start as a new user, running the main looper, and
 * reading what a screen started.
 */
final class Ui {

    private Ui() {
    }

    /** A new user: nothing stored, signed out, no pro version. */
    static void newUser() {
        // The brain pulses forever: frames are drawn only when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        MainActivity.proVersion = false;
        UserProfile.setAccount(null);
        GoogleSignIn.getClient(null, null).signOut();
        LocalData.load(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs what is due and the next frames, which dialogs wait for to close, and answers that
     * arrive in a chain of tasks.
     */
    static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets layout and a few frames run. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The screen turned: the activity is built again from its saved state, as the framework does.
     * (ActivityController.recreate finds no window for the new activity here.)
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T turn(ActivityController<T> controller) {
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        T old = controller.get();
        return Robolectric.buildActivity((Class<T>) old.getClass(), old.getIntent()).setup(state).get();
    }

    static Intent started(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view that shows the given text, as a person taps a labelled control. */
    static void clickLabel(Activity activity, int stringId) {
        View view = withText(activity.getWindow().getDecorView(), activity.getString(stringId));
        view.performClick();
        idle();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given class below root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment).getView();
    }
}
