/*
 * Builds one test run: each given category yields one random task from Tasks at the matching
 * difficulty. Easy tasks come first, then medium, then hard, each group in shuffled order. Callers
 * step through the run with nextTask and query the current task afterwards.
 */
package galteria.iq_test.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import galteria.iq_test.ui.TestFragment;

public final class TestUnit {
    private Tasks.Difficulty[] difficulties;
    private Task<? extends TestFragment>[] tasks;
    /**
     * Index of the next task to hand out; the current task sits at counter - 1.
     */
    private int counter;

    /**
     * Creates a new instance of a test unit with one random task per specified category.
     *
     * @param easyCategories categories of the easy tasks, shuffled in place
     * @param mediumCategories categories of the medium tasks, shuffled in place
     * @param hardCategories categories of the hard tasks, shuffled in place
     */
    public TestUnit(Tasks.Category[] easyCategories,
                    Tasks.Category[] mediumCategories,
                    Tasks.Category[] hardCategories) {
        List<Tasks.Category> shuffledEasy = Arrays.asList(easyCategories);
        Collections.shuffle(shuffledEasy);
        List<Tasks.Category> shuffledMedium = Arrays.asList(mediumCategories);
        Collections.shuffle(shuffledMedium);
        List<Tasks.Category> shuffledHard = Arrays.asList(hardCategories);
        Collections.shuffle(shuffledHard);
        // Java forbids generic array creation, so a raw Task array is cast. With 2 easy, 1 medium
        // and 1 hard, both arrays have 4 slots: indices 0-1 EASY, 2 MEDIUM, 3 HARD.
        tasks = (Task<? extends TestFragment>[]) new Task[easyCategories.length +
                mediumCategories.length + hardCategories.length];
        difficulties = new Tasks.Difficulty[easyCategories.length +
                mediumCategories.length + hardCategories.length];

        int i = 0;
        for (Tasks.Category category : shuffledEasy) {
            // A slot is null when Tasks has nothing for the pair, such as LETTER_PUZZLE in the
            // easy list.
            tasks[i] = Tasks.getRandom(category, Tasks.Difficulty.EASY);
            difficulties[i] = Tasks.Difficulty.EASY;
            i++;
        }

        for (Tasks.Category category : shuffledMedium) {
            tasks[i] = Tasks.getRandom(category, Tasks.Difficulty.MEDIUM);
            difficulties[i] = Tasks.Difficulty.MEDIUM;
            i++;
        }

        for (Tasks.Category category : shuffledHard) {
            tasks[i] = Tasks.getRandom(category, Tasks.Difficulty.HARD);
            difficulties[i] = Tasks.Difficulty.HARD;
            i++;
        }

        counter = 0;
    }

    public int size() {
        return tasks.length;
    }

    public Task<? extends TestFragment> nextTask() {
        return tasks[counter++];
    }

    public Task<? extends TestFragment> getTask() {
        // Valid only after nextTask; at counter 0 the index is -1 and the array access throws.
        return tasks[counter - 1];
    }

    public Tasks.Difficulty getCurrentDifficulty() {
        return difficulties[counter - 1];
    }

    public boolean isDone() {
        return counter >= tasks.length;
    }
}
