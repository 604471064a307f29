/*
 * Holds one answered task: whether it was correct and the points it added.
 */
package galteria.iq_test.util;

public class InsightEntry {
    public InsightEntry(boolean correct, int score) {
        this.correct = correct;
        this.score   = score;
    }

    public boolean correct;
    public int score;
}
