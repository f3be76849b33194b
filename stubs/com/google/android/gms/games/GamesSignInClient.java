/*
 * Stand-in for the Play Games Services v2 sign-in client (not served here): the player is not
 * signed in until signIn(), which always succeeds, as if they accepted the sign-in screen.
 */
package com.google.android.gms.games;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private final SharedPreferences service;

    GamesSignInClient(SharedPreferences service) {
        this.service = service;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.isSignedIn(service)));
    }

    public Task<AuthenticationResult> signIn() {
        service.edit().putBoolean("signed_in", true).apply();
        return isAuthenticated();
    }
}
