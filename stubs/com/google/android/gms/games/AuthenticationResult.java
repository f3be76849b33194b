/*
 * Stand-in for the Play Games Services v2 client (not served here): the answer to a sign-in.
 */
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
