package com.google.android.gms.games.leaderboard;

/** Stand-in for a Play Games leaderboard entry: rank, score and the holder's display name. */
public class LeaderboardScore {

    private final long mRank;
    private final long mRawScore;
    private final String mScoreHolderDisplayName;

    public LeaderboardScore(long rank, long rawScore, String scoreHolderDisplayName) {
        mRank = rank;
        mRawScore = rawScore;
        mScoreHolderDisplayName = scoreHolderDisplayName;
    }

    public long getRank() {
        return mRank;
    }

    public String getDisplayRank() {
        return String.valueOf(mRank);
    }

    public long getRawScore() {
        return mRawScore;
    }

    /**
     * Plain digits of the raw score, without the score formatting Play Games applies.
     */
    public String getDisplayScore() {
        return String.valueOf(mRawScore);
    }

    public String getScoreHolderDisplayName() {
        return mScoreHolderDisplayName;
    }
}
