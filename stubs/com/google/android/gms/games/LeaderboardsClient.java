package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Games leaderboards client: per leaderboard id it keeps, in memory for this
 * run, the best score each account submitted, ranked highest first; equal scores share a rank.
 * Span and collection are ignored.
 */
public class LeaderboardsClient {

    /** Leaderboard id -> account id -> that account's best entry. */
    private static final Map<String, Map<String, Entry>> sBoards = new HashMap<>();

    private final GoogleSignInAccount mAccount;

    LeaderboardsClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int leaderboardCollection) {
        LeaderboardScore result = null;
        Entry own = board(leaderboardId).get(mAccount.getId());
        if (own != null) {
            result = new LeaderboardScore(rankOf(leaderboardId, own.score), own.score, own.name);
        }
        return Tasks.forResult(new AnnotatedData<>(result));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span,
            int leaderboardCollection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> all = ranked(leaderboardId);
        // forceReload is ignored, since entries always come from this process's memory and not
        // from a server cache as in Play Games.
        List<LeaderboardScore> top = new ArrayList<>(all.subList(0, Math.min(maxResults, all.size())));
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(top))));
    }

    /**
     * Stores the higher of the old and new score at once and only in this process, and the
     * returned data carries none of the library's per-span results.
     */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        Map<String, Entry> board = board(leaderboardId);
        Entry old = board.get(mAccount.getId());
        long best = old != null && old.score > score ? old.score : score;
        board.put(mAccount.getId(), new Entry(mAccount.getDisplayName(), best));
        return Tasks.forResult(new ScoreSubmissionData());
    }

    private static Map<String, Entry> board(String leaderboardId) {
        Map<String, Entry> board = sBoards.get(leaderboardId);
        if (board == null) {
            board = new LinkedHashMap<>();
            sBoards.put(leaderboardId, board);
        }
        return board;
    }

    /** 1 + the number of better scores on that leaderboard. */
    private static long rankOf(String leaderboardId, long score) {
        long rank = 1;
        for (Entry entry : board(leaderboardId).values()) {
            if (entry.score > score) {
                rank++;
            }
        }
        return rank;
    }

    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<Entry> entries = new ArrayList<>(board(leaderboardId).values());
        Collections.sort(entries, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return Long.compare(b.score, a.score);
            }
        });
        List<LeaderboardScore> scores = new ArrayList<>();
        for (Entry entry : entries) {
            scores.add(new LeaderboardScore(rankOf(leaderboardId, entry.score), entry.score, entry.name));
        }
        return scores;
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer mScores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            mScores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return mScores;
        }

        public void release() {
            mScores.release();
        }
    }

    private static final class Entry {
        final String name;
        final long score;

        Entry(String name, long score) {
            this.name = name;
            this.score = score;
        }
    }
}
