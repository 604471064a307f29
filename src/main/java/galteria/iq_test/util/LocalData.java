/*
 * Keeps the high score and answer statistics in static fields and copies them to and from a
 * private SharedPreferences file. load fills the fields, callers change them in memory, and save
 * writes all four back; changes not followed by save are lost when the process ends.
 */
package galteria.iq_test.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class LocalData {

    /**
     * Preferences file used by both load and save; the keys below must be the same in both.
     */
    private static final String USER_PREFERENCES     = "user_pref";
    private static final String LOCAL_HIGH_SCORE     = "score";
    private static final String TASK_STATES          = "task_states";
    private static final String REVISION_COUNT       = "revisions";
    private static final String CORRECT_QUESTIONS    = "correct_questions";
    private static final String WRONG_QUESTIONS      = "wrong_questions";

    public static int localHighScore;
    public static int revisionCount;
    public static int correctQuestions;
    public static int wrongQuestions;

    private static HashMap<Integer, Integer> taskStatesBuffer = new HashMap<>();
    private static SharedPreferences taskStates;

    private LocalData() {}

    public static final void load(Context context) {
        SharedPreferences pref = context.getSharedPreferences(USER_PREFERENCES,
                Context.MODE_PRIVATE);

        // Missing keys read as 0, so a first run starts with empty statistics.
        localHighScore   = pref.getInt(LOCAL_HIGH_SCORE, 0);
        revisionCount    = pref.getInt(REVISION_COUNT, 0);
        correctQuestions = pref.getInt(CORRECT_QUESTIONS, 0);
        wrongQuestions   = pref.getInt(WRONG_QUESTIONS, 0);
    }

    public static final void save(Context context) {
        SharedPreferences            pref         = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor     editor       = pref.edit();

        editor.putInt(LOCAL_HIGH_SCORE, localHighScore);
        editor.putInt(REVISION_COUNT, revisionCount);
        editor.putInt(WRONG_QUESTIONS, wrongQuestions);
        editor.putInt(CORRECT_QUESTIONS, correctQuestions);

        // apply writes in the background and reports no failure; the in-memory values are already
        // current.
        editor.apply();
    }
}
