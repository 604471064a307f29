/*
 * One leaderboard row: a rank kept as display text, a player name, a score and an IQ.
 */
package galteria.iq_test.util;

public class LeaderboardEntry {
    public LeaderboardEntry(String position, String name, int score, int iq) {
        this.position = position;
        this.name     = name;
        this.score    = score;
        this.iq       = iq;
    }

    public String position;
    public int    score;
    public int    iq;
    public String name;
}
