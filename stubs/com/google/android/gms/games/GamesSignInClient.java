/*
 * Stand-in for the Play Games Services v2 sign-in client (not served here): signIn() always
 * signs the player in, as if they accepted the sign-in screen.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.signedIn = true;
        return isAuthenticated();
    }
}
