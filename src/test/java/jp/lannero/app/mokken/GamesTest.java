/*
 * Calls mokken's static leaderboard and achievement methods and checks their effects. Screens show
 * up as activities started for a result, and scores and steps show up as "score/<board>" and
 * "steps/<id>" keys in the service's preference file. Sign-in completes on the main looper, so
 * tests idle after logging in. Every call made before sign-in must leave no trace.
 */
package jp.lannero.app.mokken;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Leaderboards and achievements through the Play Games stand-in, whose state is a preference file. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private mokken activity;
    private SharedPreferences service;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(mokken.class).setup().get();
        service = activity.getSharedPreferences("com.google.android.gms.games", 0);
    }

    private void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void leaderboards() {
        assertFalse(mokken.IsLoginedLeaderBoard());
        mokken.ShowLeaderBoard("board");
        mokken.SendScore("board", 10);
        // Idling first lets any queued screen request run, so the null below shows that none was
        // made.
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(service.contains("score/board"));

        mokken.LoginLeaderBoard();
        idle();
        assertTrue(mokken.IsLoginedLeaderBoard());
        mokken.ShowLeaderBoard("board");
        idle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, started.intent.getAction());
        assertEquals("board", started.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        mokken.SendScore("board", 120);
        // The score is stored as soon as SendScore returns, without idling.
        assertEquals(120, service.getLong("score/board", 0));
        mokken.AddScore("board", 150);
        // 150 replaces 120 rather than being added to it.
        assertEquals(150, service.getLong("score/board", 0));
    }

    @Test
    public void achievements() {
        assertFalse(mokken.IsLoginedAchievement());
        mokken.SendAchievement("harvest", 3);
        assertFalse(service.contains("steps/harvest"));

        mokken.LoginAchievement();
        idle();
        assertTrue(mokken.IsLoginedAchievement());
        mokken.ShowAchievement();
        idle();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        mokken.SendAchievement("harvest", 3);
        assertEquals(3, service.getInt("steps/harvest", 0));
        mokken.AddAchievements("harvest", 5);
        // Likewise, 5 replaces 3 rather than making 8.
        assertEquals(5, service.getInt("steps/harvest", 0));
    }

    @Test
    public void aReconnectRequiredResultSignsThePlayerOut() {
        mokken.LoginLeaderBoard();
        idle();
        mokken.ShowLeaderBoard("board");
        idle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The result is delivered as if the leaderboard screen had closed with it. That signs the
        // player out, so the next SendScore stores nothing.
        shadowOf(activity).receiveResult(started.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(mokken.IsLoginedLeaderBoard());
        mokken.SendScore("board", 10);
        assertFalse(service.contains("score/board"));
    }
}
