/*
 * Stand-in for the Play Games Services v2 client (not served here; its sign-in service is
 * Google's). Initialising it needs nothing here.
 */
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
