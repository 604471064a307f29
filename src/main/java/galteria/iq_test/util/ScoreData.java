/*
 * Result of one run: score, correct and wrong counts, and a new-high-score flag; Serializable so
 * it can travel as an Intent extra.
 */
package galteria.iq_test.util;

import java.io.Serializable;

public class ScoreData implements Serializable {

    public int score;
    public int correct;
    public int wrong;

    public boolean newHighscore;

    public ScoreData(int score, int correct, int wrong, boolean newHighscore) {
        this.score = score;

        this.correct = correct;
        this.wrong = wrong;

        this.newHighscore = newHighscore;
    }
}
