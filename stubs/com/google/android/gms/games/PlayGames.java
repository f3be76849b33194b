/*
 * Stand-in for the Play Games Services v2 client and its sign-in service (not served here).
 * What the service would hold (the sign-in, each board's score, each achievement's steps) is
 * kept in a preference file of its own.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PlayGames {
    static SharedPreferences service(Context context) {
        return context.getSharedPreferences("com.google.android.gms.games", Context.MODE_PRIVATE);
    }

    static boolean isSignedIn(SharedPreferences service) {
        return service.getBoolean("signed_in", false);
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(service(activity));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(service(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(service(activity));
    }
}
