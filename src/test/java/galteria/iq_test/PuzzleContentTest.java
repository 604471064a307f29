/*
 * Reads every string resource by reflection over R.string and sorts each by name pattern into
 * sequence answers, odd-one-out lists and letter words, checking each against its form. The counts
 * at the end fix how many of each kind exist, so adding or removing a puzzle means changing them.
 */
package galteria.iq_test;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The puzzle texts the test scores: six distinct numbers for every sequence, at least four
 * distinct words for every odd one out, eight letters for every letter puzzle.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleContentTest {

    @Test
    public void everyPuzzleTextHasTheFormItsTaskReads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int sequences = 0, lists = 0, words = 0;
        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            String text = context.getString(field.getInt(null));
            // For a name such as task_s_7_a, the answers must be six distinct integers, and the
            // sequence itself, task_s_7, must be integers separated by spaces.
            if (name.matches("task_s_\\d+_a")) {
                String[] answers = text.split(",");
                assertEquals(name, 6, new HashSet<>(Arrays.asList(answers)).size());
                for (String answer : answers) {
                    // parseInt throws on any entry that is not a number, which fails the test.
                    Integer.parseInt(answer);
                }
                for (String number : context.getString(R.string.class.getField(name.replace("_a", "")).getInt(null)).split(" ")) {
                    Integer.parseInt(number);
                }
                sequences++;
            } else if (name.matches("task_o_\\d+")) {
                String[] list = text.split(",");
                assertTrue(name, list.length >= 4 && new HashSet<>(Arrays.asList(list)).size() == list.length);
                lists++;
            } else if (name.matches("task_p_\\d+")) {
                assertTrue(name, text.matches("[A-Z]{8}"));
                words++;
            }
        }
        assertEquals(23, sequences);
        assertEquals(27, lists);
        assertEquals(21, words);
    }
}
