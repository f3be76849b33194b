/*
 * The constructor initializes the Play Games SDK and starts a silent authentication check. That
 * check's listener sets isSignedIn later, so the flag reads false until the task completes. Both
 * login methods run the same interactive sign-in, and both login queries read the same flag, so
 * one sign-in serves leaderboards and achievements alike. Screens are started for a result, and
 * the owning activity must pass its results to onActivityResult for a lost session to clear the
 * flag.
 */
package jp.lannero.lib.game;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.Task;

/**
 * Leaderboards and achievements on Play Games Services v2. Screens and submissions are skipped
 * while the player is not signed in.
 */
public class GooglePlayGamesUnit {
    /**
     * Request codes for the two screens; onActivityResult matches them to tell their results from
     * those of other activities.
     */
    private static final int RC_LEADERBOARD = 9004;
    private static final int RC_ACHIEVEMENT = 9003;

    private final Activity activity;
    /**
     * Written only by onAuthenticated and onActivityResult; every other public method just reads
     * it.
     */
    private boolean isSignedIn = false;

    public GooglePlayGamesUnit(Activity activity) {
        this.activity = activity;
        PlayGamesSdk.initialize(activity);
        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(this::onAuthenticated);
    }

    private void onAuthenticated(Task<AuthenticationResult> task) {
        // getResult is reached only after isSuccessful, because reading the result of a failed
        // task throws; a failed task and an unauthenticated player both leave the flag false.
        isSignedIn = task.isSuccessful() && task.getResult().isAuthenticated();
        System.out.println("java GooglePlayGamesUnit signedIn=" + isSignedIn);
    }

    private void signIn() {
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(this::onAuthenticated);
    }

    public boolean isLoginedLeaderBoard() {
        return isSignedIn;
    }

    public boolean isLoginedAchievement() {
        return isSignedIn;
    }

    public void loginLeaderBoard() {
        signIn();
    }

    public void loginAchievement() {
        signIn();
    }

    public void showLeaderBoard(String board_id) {
        if(!isSignedIn) return;
        // The screen's intent arrives asynchronously, and only a success starts the screen, so a
        // failed fetch does nothing.
        PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(board_id)
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_LEADERBOARD));
    }

    public void showAchievement() {
        if(!isSignedIn) return;
        PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_ACHIEVEMENT));
    }

    public void sendScoreImmediate(String board_id, int score) {
        if(!isSignedIn) return;
        // The returned task is ignored, so a failed submission goes unnoticed here.
        PlayGames.getLeaderboardsClient(activity).submitScoreImmediate(board_id, score);
    }

    public void sendScoreSync(String board_id, int score) {
        if(!isSignedIn) return;
        PlayGames.getLeaderboardsClient(activity).submitScore(board_id, score);
    }

    public void sendAchievementImmediate(String achievement_id, int progress) {
        if(!isSignedIn) return;
        // progress is passed as the step count to set, not added to it, so sending 3 and then 5
        // ends at 5.
        PlayGames.getAchievementsClient(activity).setStepsImmediate(achievement_id, progress);
    }

    public void sendAchievementSync(String achievement_id, int progress) {
        if(!isSignedIn) return;
        PlayGames.getAchievementsClient(activity).setSteps(achievement_id, progress);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The games screens answer this when the player's session was lost, e.g. signed out
        // from the screen's settings.
        if((requestCode == RC_LEADERBOARD || requestCode == RC_ACHIEVEMENT)
                && resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            // Only the flag is cleared; sign-in resumes only when a login method is called again.
            isSignedIn = false;
        }
    }
}
