/*
 * Stand-in for the Play Games Services v2 client and its sign-in service (not served here).
 * The player is not signed in until signIn(); the service's scores and steps are kept per id
 * for the life of the process.
 */
package com.google.android.gms.games;

import android.app.Activity;

import java.util.HashMap;

public class PlayGames {
    static boolean signedIn = false;
    static final HashMap<String, Long> scores = new HashMap<>();
    static final HashMap<String, Integer> steps = new HashMap<>();

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }
}
