/*
 * Stand-in for Google's User Messaging Platform consent SDK (not served here): the error a form
 * or an update reports. The stand-in's forms never fail.
 */
package com.google.android.ump;

public class FormError {
}
