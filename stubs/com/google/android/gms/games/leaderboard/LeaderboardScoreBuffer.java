package com.google.android.gms.games.leaderboard;

import java.util.List;

/** Stand-in for the Play Games LeaderboardScoreBuffer: a plain list of entries. */
public class LeaderboardScoreBuffer {

    private final List<LeaderboardScore> mScores;

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        mScores = scores;
    }

    public int getCount() {
        return mScores.size();
    }

    public LeaderboardScore get(int position) {
        return mScores.get(position);
    }

    /** Empties the buffer: its entries are not to be read after this. */
    public void release() {
        mScores.clear();
    }
}
