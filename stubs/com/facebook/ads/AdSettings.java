/*
 * Stand-in for the Audience Network SDK's AdSettings: the served 5.8.0 lacks
 * setDataProcessingOptions. It keeps the options.
 */
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions = new String[0];

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
