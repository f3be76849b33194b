/*
 * Stand-in for the Play Games Services v2 achievements client (not served here). Steps of an
 * incremental achievement only rise; its intent names the achievements screen.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final SharedPreferences service;

    AchievementsClient(SharedPreferences service) {
        this.service = service;
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    public void setSteps(String achievementId, int numSteps) {
        setStepsImmediate(achievementId, numSteps);
    }

    /**
     * This stub returns the stored step count and never caps it at the achievement's total, while
     * the real setStepsImmediate reports whether the achievement was unlocked.
     */
    public Task<Integer> setStepsImmediate(String achievementId, int numSteps) {
        if(!PlayGames.isSignedIn(service)) {
            return Tasks.forException(new IllegalStateException("not signed in"));
        }
        int steps = Math.max(numSteps, service.getInt("steps/" + achievementId, 0));
        service.edit().putInt("steps/" + achievementId, steps).apply();
        return Tasks.forResult(steps);
    }
}
