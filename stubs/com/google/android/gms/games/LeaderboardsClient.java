/*
 * Stand-in for the Play Games Services v2 leaderboards client (not served here). A board keeps
 * the best score submitted to it; its intent names the board screen and the board.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        submitScoreImmediate(leaderboardId, score);
    }

    public Task<Long> submitScoreImmediate(String leaderboardId, long score) {
        if(!PlayGames.signedIn) {
            return Tasks.forException(new IllegalStateException("not signed in"));
        }
        return Tasks.forResult(PlayGames.scores.merge(leaderboardId, score, Math::max));
    }

    public static Long getScore(String leaderboardId) {
        return PlayGames.scores.get(leaderboardId);
    }
}
