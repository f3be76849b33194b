/*
 * Stand-in for the Play Games Services v2 leaderboards client (not served here). A board keeps
 * the best score submitted to it; its intent names the board screen and the board.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private final SharedPreferences service;

    LeaderboardsClient(SharedPreferences service) {
        this.service = service;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        submitScoreImmediate(leaderboardId, score);
    }

    public Task<Long> submitScoreImmediate(String leaderboardId, long score) {
        if(!PlayGames.isSignedIn(service)) {
            return Tasks.forException(new IllegalStateException("not signed in"));
        }
        // This stub always keeps the higher score, while a real board may rank lower scores
        // better. The MIN_VALUE default lets any first score win.
        long best = Math.max(score, service.getLong("score/" + leaderboardId, Long.MIN_VALUE));
        service.edit().putLong("score/" + leaderboardId, best).apply();
        return Tasks.forResult(best);
    }
}
