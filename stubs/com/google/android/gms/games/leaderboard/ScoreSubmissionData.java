package com.google.android.gms.games.leaderboard;

/** Stand-in for the Play Games ScoreSubmissionData: a plain result object that nothing reads. */
public class ScoreSubmissionData {
}
