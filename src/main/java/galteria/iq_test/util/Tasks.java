/*
 * Builds a fixed catalogue of test tasks and hands out random ones. The factory methods pack each
 * task's settings into a Bundle under string keys and choose which TestFragment subclass receives
 * them. The static block runs each factory once and files the resulting Task under a category and
 * difficulty through register. getRandom then picks uniformly from one category/difficulty bucket,
 * returning the same shared Task objects on every call, or null when nothing was registered there.
 * TASK_LIST is the only shared state: it is filled while the class initializes, and getRandom can
 * also add empty buckets to it.
 */
package galteria.iq_test.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import galteria.iq_test.R;
import galteria.iq_test.ui.TestFragment;
import galteria.iq_test.ui.TestFragment0;
import galteria.iq_test.ui.TestFragment1;
import galteria.iq_test.ui.TestFragment2;
import galteria.iq_test.ui.TestFragment3;
import galteria.iq_test.ui.TestFragment4;
import galteria.iq_test.ui.TestFragment5;
import galteria.iq_test.ui.TestFragment6;
import galteria.iq_test.ui.TestFragment7;
import galteria.iq_test.ui.TestFragment8;
import galteria.iq_test.ui.TestFragment9;

public final class Tasks {

    /**
     * Enum values are the first key of TASK_LIST; a category with nothing registered for a
     * difficulty makes getRandom return null, as LETTER_PUZZLE does for EASY and HARD.
     */
    public enum Category {
        SEQUENCES, NEXT_DAY_IN, DAY_OF_MONTH, SYMBOLS, NUM_CIRCLES, MATRIX, MEMORIZE, NUM_OCCURENCES, ODD_ONE_OUT, LETTER_PUZZLE;
    }

    /**
     * Second key of TASK_LIST. Not every category is filled at every level: ODD_ONE_OUT has only
     * EASY tasks, and SEQUENCES has EASY and HARD but no MEDIUM.
     */
    public enum Difficulty {
        EASY, MEDIUM, HARD;
    }

    /**
     * Maps category to difficulty to a bucket whose keys are the Task objects and whose values are
     * the numeric ids. Task overrides neither equals nor hashCode, so each registered object is
     * its own key and a repeated id never replaces an earlier task. The field must stay above the
     * static block: static initializers run in text order, and register would otherwise hit a null
     * map.
     */
    private static final HashMap<Category, HashMap<Difficulty, HashMap<Task<?>, Integer>>> TASK_LIST = new HashMap<Category, HashMap<Difficulty, HashMap<Task<?>, Integer>>>();

    /**
     * One shared generator serves every getRandom call.
     */
    private static final Random RANDOM = new Random();

    private Tasks() {
    }

    /**
     * Argument count alone separates the create overloads, and every value except time is an int.
     * Arguments passed in the wrong order therefore still compile but land under the wrong Bundle
     * keys. This six-argument form stores a task, a correct answer and three answers for
     * TestFragment0.
     */
    public static Task<? extends TestFragment> create(int task, int correctAnswer,
                                                      int answer0, int answer1, int answer2,
                                                      long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("task", task);
        parameters.putInt("correctAnswer", correctAnswer);
        parameters.putInt("answer0", answer0);
        parameters.putInt("answer1", answer1);
        parameters.putInt("answer2", answer2);
        // time is kept on the Task, not in the Bundle.
        return new Task<TestFragment0>(TestFragment0.class, parameters, time);
    }

    /**
     * Same as the six-argument form, with an extra "arg" entry between task and correctAnswer.
     */
    public static Task<? extends TestFragment> create(int task, int arg, int correctAnswer,
                                                      int answer0, int answer1, int answer2,
                                                      long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("task", task);
        parameters.putInt("arg", arg);
        parameters.putInt("correctAnswer", correctAnswer);
        parameters.putInt("answer0", answer0);
        parameters.putInt("answer1", answer1);
        parameters.putInt("answer2", answer2);
        return new Task<TestFragment0>(TestFragment0.class, parameters, time);
    }

    /**
     * Used by every ODD_ONE_OUT entry: the second resource id goes in under "answers", with no
     * separate correct-answer key.
     */
    public static Task<? extends TestFragment> create(int task, int answers, long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("task", task);
        parameters.putInt("answers", answers);
        return new Task<TestFragment0>(TestFragment0.class, parameters, time);
    }

    /**
     * Eight-argument form with five answer entries instead of three; it still targets
     * TestFragment0.
     */
    public static Task<? extends TestFragment> create(int task, int correctAnswer,
                                                      int answer0, int answer1, int answer2,
                                                      int answer3, int answer4,
                                                      long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("task", task);
        parameters.putInt("correctAnswer", correctAnswer);
        parameters.putInt("answer0", answer0);
        parameters.putInt("answer1", answer1);
        parameters.putInt("answer2", answer2);
        parameters.putInt("answer3", answer3);
        parameters.putInt("answer4", answer4);
        return new Task<TestFragment0>(TestFragment0.class, parameters, time);
    }

    /**
     * Unlike most factories, this one and createLetterPuzzleTask also copy time into the Bundle
     * under "time", so the value is present in the arguments as well as on the Task. Callers pass
     * the question resource first and its answer resource second.
     */
    public static Task<? extends TestFragment> createSequenceTask(int sequence, int answers, long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("answers", answers);
        parameters.putInt("sequence", sequence);
        parameters.putLong("time", time);
        return new Task<TestFragment6>(TestFragment6.class, parameters, time);
    }

    /**
     * The Bundle holds only "answer" and "time".
     */
    public static Task<? extends TestFragment> createLetterPuzzleTask(int answer, long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("answer", answer);
        parameters.putLong("time", time);
        return new Task<TestFragment9>(TestFragment9.class, parameters, time);
    }

    /**
     * No parameters: Bundle.EMPTY is the platform's shared, unmodifiable empty Bundle. Across
     * levels, only the time value differs.
     */
    public static Task<? extends TestFragment> createDayOfMonthTask(long time) {
        return new Task<TestFragment3>(TestFragment3.class, Bundle.EMPTY, time);
    }

    /**
     * Also parameterless; EASY, MEDIUM and HARD differ only by time (30 * 1000, 20 * 1000, 15 *
     * 1000).
     */
    public static Task<? extends TestFragment> createNextDayInTask(long time) {
        return new Task<TestFragment5>(TestFragment5.class, Bundle.EMPTY, time);
    }

    /**
     * numDigits is the only parameter; the registered values are 20, 30 and 40.
     */
    public static Task<? extends TestFragment> createCountOccurencesTask(int numDigits, long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("numDigits", numDigits);
        return new Task<TestFragment4>(TestFragment4.class, parameters, time);
    }

    /**
     * Stores avgCircles, deviation and colorized for TestFragment1. The registered tasks use
     * deviation 5 and colorized false at every level, with avgCircles of 10, 15 and 20.
     */
    public static Task<? extends TestFragment> createDrawPanelTask(
            int avgCircles, int deviation, boolean colorized, long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("avgCircles", avgCircles);
        parameters.putBoolean("colorized", colorized);
        parameters.putInt("deviation", deviation);
        return new Task<TestFragment1>(TestFragment1.class, parameters, time);
    }

    /**
     * adds and deviation grow together with difficulty: 10/5, 15/10 and 20/15.
     */
    public static Task<? extends TestFragment> createMatrixStyleTask(int adds, int deviation, long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("adds", adds);
        parameters.putInt("deviation", deviation);
        return new Task<TestFragment7>(TestFragment7.class, parameters, time);
    }

    /**
     * Builds a new empty Bundle rather than using Bundle.EMPTY. The three registered levels are
     * identical apart from their ids.
     */
    public static Task<? extends TestFragment> createMemorizeTask(long time) {
        Bundle parameters = new Bundle();
        return new Task<TestFragment8>(TestFragment8.class, parameters, time);
    }

    /**
     * Grid form for TestFragment2: width and height plus an int array of drawable ids under
     * "answers". For example, the EASY symbols entry is a 4 by 4 grid with six drawables.
     */
    public static Task<? extends TestFragment> create(int task, int width, int height, int[] answers,
                                                      long time) {
        Bundle parameters = new Bundle();
        parameters.putInt("task", task);
        parameters.putInt("width", width);
        parameters.putInt("height", height);
        parameters.putIntArray("answers", answers);
        return new Task<TestFragment2>(TestFragment2.class, parameters, time);
    }

    static {
        // Everything below runs once, when Tasks first initializes; each call builds one Task
        // object that any later getRandom for its bucket may return. Ids 0 to 26 put 27
        // ODD_ONE_OUT tasks in the EASY bucket, each with the same question text, a different
        // answers resource and 10 * 1000 = 10000 as time.
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 0,
                 Tasks.create(R.string.task_o, R.string.task_o_0, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 1,
                 Tasks.create(R.string.task_o, R.string.task_o_1, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 2,
                 Tasks.create(R.string.task_o, R.string.task_o_2, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 3,
                 Tasks.create(R.string.task_o, R.string.task_o_3, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 4,
                 Tasks.create(R.string.task_o, R.string.task_o_4, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 5,
                 Tasks.create(R.string.task_o, R.string.task_o_5, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 6,
                 Tasks.create(R.string.task_o, R.string.task_o_6, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 7,
                 Tasks.create(R.string.task_o, R.string.task_o_7, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 8,
                 Tasks.create(R.string.task_o, R.string.task_o_8, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 9,
                 Tasks.create(R.string.task_o, R.string.task_o_9, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 10,
                 Tasks.create(R.string.task_o, R.string.task_o_10, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 11,
                 Tasks.create(R.string.task_o, R.string.task_o_11, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 12,
                 Tasks.create(R.string.task_o, R.string.task_o_12, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 13,
                 Tasks.create(R.string.task_o, R.string.task_o_13, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 14,
                 Tasks.create(R.string.task_o, R.string.task_o_14, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 15,
                 Tasks.create(R.string.task_o, R.string.task_o_15, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 16,
                 Tasks.create(R.string.task_o, R.string.task_o_16, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 17,
                 Tasks.create(R.string.task_o, R.string.task_o_17, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 18,
                 Tasks.create(R.string.task_o, R.string.task_o_18, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 19,
                 Tasks.create(R.string.task_o, R.string.task_o_19, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 20,
                 Tasks.create(R.string.task_o, R.string.task_o_20, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 21,
                 Tasks.create(R.string.task_o, R.string.task_o_21, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 22,
                 Tasks.create(R.string.task_o, R.string.task_o_22, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 23,
                 Tasks.create(R.string.task_o, R.string.task_o_23, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 24,
                 Tasks.create(R.string.task_o, R.string.task_o_24, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 25,
                 Tasks.create(R.string.task_o, R.string.task_o_25, 10 * 1000));
        register(Category.ODD_ONE_OUT, Difficulty.EASY, 26,
                 Tasks.create(R.string.task_o, R.string.task_o_26, 10 * 1000));

        // Ids 1000 to 1009 fill SEQUENCES/EASY with ten tasks, all at 40 * 1000.
        register(Category.SEQUENCES, Difficulty.EASY, 1000,
                 Tasks.createSequenceTask(R.string.task_s_0, R.string.task_s_0_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1001,
                 Tasks.createSequenceTask(R.string.task_s_1, R.string.task_s_1_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1002,
                 Tasks.createSequenceTask(R.string.task_s_2, R.string.task_s_2_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1003,
                 Tasks.createSequenceTask(R.string.task_s_3, R.string.task_s_3_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1004,
                 Tasks.createSequenceTask(R.string.task_s_4, R.string.task_s_4_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1005,
                 Tasks.createSequenceTask(R.string.task_s_5, R.string.task_s_5_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1006,
                 Tasks.createSequenceTask(R.string.task_s_6, R.string.task_s_6_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1007,
                 Tasks.createSequenceTask(R.string.task_s_7, R.string.task_s_7_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1008,
                 Tasks.createSequenceTask(R.string.task_s_8, R.string.task_s_8_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.EASY, 1009,
                 Tasks.createSequenceTask(R.string.task_s_9, R.string.task_s_9_a, 40 * 1000));
        // Ids 1100 to 1109 are registered under HARD, not MEDIUM, so SEQUENCES/MEDIUM stays empty
        // and getRandom returns null for it.
        register(Category.SEQUENCES, Difficulty.HARD, 1100,
                 Tasks.createSequenceTask(R.string.task_s_100, R.string.task_s_100_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1101,
                 Tasks.createSequenceTask(R.string.task_s_101, R.string.task_s_101_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1102,
                 Tasks.createSequenceTask(R.string.task_s_102, R.string.task_s_102_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1103,
                 Tasks.createSequenceTask(R.string.task_s_103, R.string.task_s_103_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1104,
                 Tasks.createSequenceTask(R.string.task_s_104, R.string.task_s_104_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1105,
                 Tasks.createSequenceTask(R.string.task_s_105, R.string.task_s_105_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1106,
                 Tasks.createSequenceTask(R.string.task_s_106, R.string.task_s_106_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1107,
                 Tasks.createSequenceTask(R.string.task_s_107, R.string.task_s_107_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1108,
                 Tasks.createSequenceTask(R.string.task_s_108, R.string.task_s_108_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1109,
                 Tasks.createSequenceTask(R.string.task_s_109, R.string.task_s_109_a, 40 * 1000));

        //HARD difficulty
        register(Category.SEQUENCES, Difficulty.HARD, 1200,
                 Tasks.createSequenceTask(R.string.task_s_110, R.string.task_s_110_a, 40 * 1000));

        // Id 1200 appears three times; because the Task is the key, all three entries stay, and
        // SEQUENCES/HARD ends up holding 13 tasks.
        register(Category.SEQUENCES, Difficulty.HARD, 1200,
                 Tasks.createSequenceTask(R.string.task_s_111, R.string.task_s_111_a, 40 * 1000));

        register(Category.SEQUENCES, Difficulty.HARD, 1200,
                 Tasks.createSequenceTask(R.string.task_s_112, R.string.task_s_112_a, 40 * 1000));

        // One task per level; only the time shrinks, from 30000 to 24000 to 18000.
        register(Category.DAY_OF_MONTH, Difficulty.EASY, 3000,
                 Tasks.createDayOfMonthTask(30 * 1000));

        register(Category.DAY_OF_MONTH, Difficulty.MEDIUM, 3001,
                 Tasks.createDayOfMonthTask(24 * 1000));

        register(Category.DAY_OF_MONTH, Difficulty.HARD, 3002,
                 Tasks.createDayOfMonthTask(18 * 1000));

        register(Category.NEXT_DAY_IN, Difficulty.EASY, 4000,
                 Tasks.createNextDayInTask(30 * 1000));

        register(Category.NEXT_DAY_IN, Difficulty.MEDIUM, 4001,
                 Tasks.createNextDayInTask(20 * 1000));

        register(Category.NEXT_DAY_IN, Difficulty.HARD, 4002,
                 Tasks.createNextDayInTask(15 * 1000));

        // Symbols grow with difficulty: a 4x4 grid with 6 drawables at 15000, 6x6 with 7 at 25000,
        // and 7x7 with 8 at 30000.
        register(Category.SYMBOLS, Difficulty.EASY, 5000,
                 Tasks.create(R.string.task_c, 4, 4, new int[]{
                         R.drawable.symbol0, R.drawable.symbol1,
                         R.drawable.symbol2, R.drawable.symbol6,
                         R.drawable.symbol4, R.drawable.symbol5,
                 }, 15 * 1000));

        register(Category.SYMBOLS, Difficulty.MEDIUM, 5001,
                 Tasks.create(R.string.task_c, 6, 6, new int[]{
                         R.drawable.symbol0, R.drawable.symbol1,
                         R.drawable.symbol2, R.drawable.symbol3,
                         R.drawable.symbol4, R.drawable.symbol5,
                         R.drawable.symbol6
                 }, 25 * 1000));

        register(Category.SYMBOLS, Difficulty.HARD, 5002,
                 Tasks.create(R.string.task_c, 7, 7, new int[]{
                         R.drawable.symbol0, R.drawable.symbol1,
                         R.drawable.symbol2, R.drawable.symbol3,
                         R.drawable.symbol4, R.drawable.symbol5,
                         R.drawable.symbol6, R.drawable.symbol7
                 }, 30 * 1000));

        // All three levels share 30 * 1000; only the digit count changes.
        register(Category.NUM_OCCURENCES, Difficulty.EASY, 6000,
                 Tasks.createCountOccurencesTask(20, 30 * 1000));

        register(Category.NUM_OCCURENCES, Difficulty.MEDIUM, 6001,
                 Tasks.createCountOccurencesTask(30, 30 * 1000));

        register(Category.NUM_OCCURENCES, Difficulty.HARD, 6002,
                 Tasks.createCountOccurencesTask(40, 30 * 1000));

        // HARD also gets more time, 30 * 1000, against 20 * 1000 for EASY and MEDIUM.
        register(Category.NUM_CIRCLES, Difficulty.EASY, 7000,
                 Tasks.createDrawPanelTask(10, 5, false, 20 * 1000));

        register(Category.NUM_CIRCLES, Difficulty.MEDIUM, 7001,
                 Tasks.createDrawPanelTask(15, 5, false, 20 * 1000));

        register(Category.NUM_CIRCLES, Difficulty.HARD, 7002,
                 Tasks.createDrawPanelTask(20, 5, false, 30 * 1000));

        // Time rises with difficulty here: 60000, 80000 and 100000.
        register(Category.MATRIX, Difficulty.EASY, 8000,
                 Tasks.createMatrixStyleTask(10, 5, 60 * 1000));

        register(Category.MATRIX, Difficulty.MEDIUM, 8001,
                 Tasks.createMatrixStyleTask(15, 10, 80 * 1000));

        register(Category.MATRIX, Difficulty.HARD, 8002,
                 Tasks.createMatrixStyleTask(20, 15, 100 * 1000));

        register(Category.MEMORIZE, Difficulty.EASY, 9000,
                 Tasks.createMemorizeTask(30 * 1000));

        register(Category.MEMORIZE, Difficulty.MEDIUM, 9001,
                 Tasks.createMemorizeTask(30 * 1000));

        register(Category.MEMORIZE, Difficulty.HARD, 9002,
                 Tasks.createMemorizeTask(30 * 1000));

        // LETTER_PUZZLE tasks exist only at MEDIUM: 21 entries, with ids 10001 to 10021 for
        // task_p_0 to task_p_20, each at 60000, the same as the 60 * 1000 written elsewhere.
        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10001,
                 Tasks.createLetterPuzzleTask(R.string.task_p_0, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10002,
                 Tasks.createLetterPuzzleTask(R.string.task_p_1, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10003,
                 Tasks.createLetterPuzzleTask(R.string.task_p_2, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10004,
                 Tasks.createLetterPuzzleTask(R.string.task_p_3, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10005,
                 Tasks.createLetterPuzzleTask(R.string.task_p_4, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10006,
                 Tasks.createLetterPuzzleTask(R.string.task_p_5, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10007,
                 Tasks.createLetterPuzzleTask(R.string.task_p_6, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10008,
                 Tasks.createLetterPuzzleTask(R.string.task_p_7, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10009,
                 Tasks.createLetterPuzzleTask(R.string.task_p_8, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10010,
                 Tasks.createLetterPuzzleTask(R.string.task_p_9, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10011,
                 Tasks.createLetterPuzzleTask(R.string.task_p_10, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10012,
                 Tasks.createLetterPuzzleTask(R.string.task_p_11, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10013,
                 Tasks.createLetterPuzzleTask(R.string.task_p_12, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10014,
                 Tasks.createLetterPuzzleTask(R.string.task_p_13, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10015,
                 Tasks.createLetterPuzzleTask(R.string.task_p_14, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10016,
                 Tasks.createLetterPuzzleTask(R.string.task_p_15, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10017,
                 Tasks.createLetterPuzzleTask(R.string.task_p_16, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10018,
                 Tasks.createLetterPuzzleTask(R.string.task_p_17, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10019,
                 Tasks.createLetterPuzzleTask(R.string.task_p_18, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10020,
                 Tasks.createLetterPuzzleTask(R.string.task_p_19, 60000));

        register(Category.LETTER_PUZZLE, Difficulty.MEDIUM, 10021,
                 Tasks.createLetterPuzzleTask(R.string.task_p_20, 60000));
    }

    /**
     * Looks up one bucket and returns a uniformly chosen key. Missing levels are created as empty
     * maps on the way, so even a failed lookup adds entries to TASK_LIST before returning null.
     * For example, getRandom(LETTER_PUZZLE, EASY) creates an empty EASY bucket and returns null.
     */
    public static Task<? extends TestFragment> getRandom(Category category, Difficulty difficulty) {
        // Each of the ten Category values is registered above, so this branch runs only when
        // category is null, which HashMap accepts as a key.
        HashMap<Difficulty, HashMap<Task<?>, Integer>> tasksByDifficulty = TASK_LIST.get(category);
        if (tasksByDifficulty == null) {
            tasksByDifficulty = new HashMap<Difficulty, HashMap<Task<?>, Integer>>();
            TASK_LIST.put(category, tasksByDifficulty);
        }
        // A null here means no task of this difficulty was ever registered for the category.
        HashMap<Task<?>, Integer> tasksById = tasksByDifficulty.get(difficulty);
        if (tasksById == null) {
            tasksById = new HashMap<Task<?>, Integer>();
            tasksByDifficulty.put(difficulty, tasksById);
        }
        // The size check guards the pick, because nextInt throws IllegalArgumentException for a
        // bound of 0.
        if (tasksById.size() > 0) {
            // HashMap keys have no index, so they are copied to a list first. With 27
            // ODD_ONE_OUT/EASY tasks, nextInt(27) picks a position from 0 to 26, each equally
            // likely.
            List<Task<?>> ts = new ArrayList<Task<?>>(tasksById.keySet());
            return ts.get(RANDOM.nextInt(ts.size()));
        } else {
            return null;
        }
    }

    /**
     * Same bucket lookup as getRandom, creating maps as needed, then files the task with its id.
     * Being private, it is called only by the static block that fills the catalogue.
     */
    private static void register(Category category, Difficulty difficulty, int taskId,
                                 Task<?> task) {
        HashMap<Difficulty, HashMap<Task<?>, Integer>> tasksByDifficulty = TASK_LIST.get(category);
        if (tasksByDifficulty == null) {
            tasksByDifficulty = new HashMap<Difficulty, HashMap<Task<?>, Integer>>();
            TASK_LIST.put(category, tasksByDifficulty);
        }
        HashMap<Task<?>, Integer> tasksById = tasksByDifficulty.get(difficulty);
        if (tasksById == null) {
            tasksById = new HashMap<Task<?>, Integer>();
            tasksByDifficulty.put(difficulty, tasksById);
        }
        // Each call passes a newly built Task, so every call adds one entry rather than replacing
        // an id.
        tasksById.put(task, taskId);
    }
}
