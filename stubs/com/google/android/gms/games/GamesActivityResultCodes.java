/*
 * Stand-in for the Play Games Services v2 client (not served here): the result code of a games
 * screen whose session was lost.
 */
package com.google.android.gms.games;

public class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
