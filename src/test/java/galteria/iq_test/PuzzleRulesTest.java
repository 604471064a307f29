package galteria.iq_test;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import galteria.iq_test.ui.TestActivity;
import galteria.iq_test.ui.TestFragment;
import galteria.iq_test.util.SquareImageButton;
import galteria.iq_test.util.Task;
import galteria.iq_test.util.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each puzzle shown in the test, answered as its question reads: the answer the question asks
 * for must be the one the test scores as right.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {

    private static final int[] WEEKDAYS = {R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};

    private ActivityController<TestActivity> controller;
    private TestActivity activity;

    @Before
    public void setUp() {
        Ui.newUser();
        controller = Robolectric.buildActivity(TestActivity.class).setup();
        activity = controller.get();
        // Past the memorize screen to the first task, whose result the puzzle below gives.
        Ui.find(Ui.content(activity), Button.class).performClick();
        Ui.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_button).performClick();
        Ui.idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private View show(Task<?> task) {
        Fragment fragment = task.create();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The numbers and words that fill the format arguments of the question, by argument. */
    private List<String> arguments(int question, String shown) {
        String marked = activity.getString(question, "\u0001", "\u0002", "\u0003");
        Matcher matcher = Pattern.compile(Pattern.quote(marked)
                .replaceAll("[\u0001\u0002\u0003]", "\\\\E(\\\\S+?)\\\\Q")).matcher(shown);
        assertTrue(shown, matcher.find());
        String[] arguments = new String[matcher.groupCount()];
        String order = marked.replaceAll("[^\u0001\u0002\u0003]", "");
        for (int i = 0; i < order.length(); i++) {
            arguments[order.charAt(i) - 1] = matcher.group(i + 1);
        }
        return Arrays.asList(arguments);
    }

    private int weekday(String name) {
        for (int day = 0; day < 7; day++) {
            if (activity.getString(WEEKDAYS[day]).equals(name)) {
                return day;
            }
        }
        throw new AssertionError(name);
    }

    /** Taps the button that reads answer and tells whether the test scored it as right. */
    private boolean answer(View puzzle, String answer) {
        clickFirst(puzzle, answer);
        Ui.idle();
        return TestActivity.task_stati[0];
    }

    @Test
    public void weekdayOfTheFirst() {
        View puzzle = show(Tasks.createDayOfMonthTask(30000));
        List<String> day = arguments(R.string.task_q_100, text(puzzle, R.id.text_task));
        int first = ((weekday(day.get(1)) - (Integer.parseInt(day.get(0)) - 1)) % 7 + 7) % 7;
        assertTrue(answer(puzzle, activity.getString(WEEKDAYS[first])));
    }

    @Test
    public void daysBetweenTwoWeekdays() {
        View puzzle = show(Tasks.createNextDayInTask(30000));
        List<String> question = arguments(R.string.task_q_101, text(puzzle, R.id.text_task));
        int more = 1;
        while ((weekday(question.get(0)) + Integer.parseInt(question.get(1)) + more) % 7 != weekday(question.get(2))) {
            more++;
        }
        assertTrue(answer(puzzle, String.valueOf(more)));
    }

    @Test
    public void digitPairsNotFollowedByTheThird() {
        View puzzle = show(Tasks.createCountOccurencesTask(40, 30000));
        String[] shown = text(puzzle, R.id.text_task).split("\n\n");
        List<String> digits = arguments(R.string.task_c_100, shown[0]);
        String[] row = shown[1].trim().split(" ");
        int count = 0;
        for (int i = 0; i + 1 < row.length; i++) {
            if (row[i].equals(digits.get(1)) && row[i + 1].equals(digits.get(0))
                    && (i + 2 == row.length || !row[i + 2].equals(digits.get(2)))) {
                count++;
            }
        }
        assertTrue(answer(puzzle, String.valueOf(count)));
    }

    @Test
    public void oddOneOutIsTheFirstOfTheList() {
        String[] words = activity.getString(R.string.task_o_0).split(",");
        assertFalse(answer(show(Tasks.create(R.string.task_o, R.string.task_o_0, 10000)), words[1]));
        View puzzle = show(Tasks.create(R.string.task_o, R.string.task_o_0, 10000));
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A quick second tap, before the continue dialog shows, is no second answer.
        clickFirst(puzzle, words[0]);
        assertTrue(answer(puzzle, words[0]));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sequenceAnswerIsTheFirstOfItsList() {
        String right = activity.getString(R.string.task_s_100_a).split(",")[0];
        assertTrue(answer(show(Tasks.createSequenceTask(R.string.task_s_100, R.string.task_s_100_a, 40000)), right));
    }

    @Test
    public void letterPuzzleScramblesTheWordAndTypingItIsRight() {
        String word = activity.getString(R.string.task_p_0);
        View puzzle = show(Tasks.createLetterPuzzleTask(R.string.task_p_0, 60000));
        char[] scrambled = text(puzzle, R.id.text_sub_task).replace(" ", "").toCharArray();
        char[] letters = word.toCharArray();
        Arrays.sort(scrambled);
        Arrays.sort(letters);
        assertEquals(new String(letters), new String(scrambled));

        for (char letter : word.toCharArray()) {
            clickFirst(puzzle, String.valueOf(letter));
        }
        assertEquals(word, text(puzzle, R.id.text_view_input));
        assertTrue(TestActivity.task_stati[0]);
    }

    private static boolean clickFirst(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void exactlyOneSymbolAppearsOnceAndItIsTheAnswer() {
        View puzzle = show(Tasks.getRandom(Tasks.Category.SYMBOLS, Tasks.Difficulty.HARD));
        List<ImageButton> cells = new ArrayList<>();
        collect(puzzle, cells);
        assertEquals(49, cells.size());
        Map<Integer, List<ImageButton>> bySymbol = new HashMap<>();
        for (ImageButton cell : cells) {
            int symbol = shadowOf(cell.getDrawable()).getCreatedFromResId();
            if (!bySymbol.containsKey(symbol)) {
                bySymbol.put(symbol, new ArrayList<ImageButton>());
            }
            bySymbol.get(symbol).add(cell);
        }
        ImageButton once = null;
        for (List<ImageButton> same : bySymbol.values()) {
            if (same.size() == 1) {
                assertEquals(null, once);
                once = same.get(0);
            }
        }
        once.performClick();
        // A tap on another cell after the answer changes neither the result nor its mark.
        cells.get(cells.get(0) == once ? 1 : 0).performClick();
        assertTrue(TestActivity.task_stati[0]);
        ((TestFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment)).setFinalButtonState();
        assertEquals(R.drawable.button_correct, shadowOf(once.getBackground()).getCreatedFromResId());
    }

    private static void collect(View view, List<ImageButton> cells) {
        if (view instanceof SquareImageButton) {
            cells.add((ImageButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
