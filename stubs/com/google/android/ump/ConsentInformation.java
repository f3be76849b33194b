/*
 * Stand-in for Google's User Messaging Platform consent SDK and its service (not served here).
 * The consent answer is kept in the app's preferences. A consent form is required only in the EEA
 * (the debug geography); elsewhere ads may be requested once the consent information is updated.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final String STATUS_REQUIRED = "required";
    static final String STATUS_NOT_REQUIRED = "not_required";
    static final String STATUS_OBTAINED = "obtained";

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("com.google.android.ump.consent", Context.MODE_PRIVATE);
    }

    public boolean canRequestAds() {
        String status = prefs.getString("status", "");
        return status.equals(STATUS_NOT_REQUIRED) || status.equals(STATUS_OBTAINED);
    }

    public void reset() {
        prefs.edit().clear().apply();
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Only the debug geography decides EEA here, and onFailure is never called. The real SDK
        // also uses the device's location and can fail.
        boolean eea = parameters.debugSettings != null
                && parameters.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
        // The service answers later, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences.Editor editor = prefs.edit().putBoolean("eea", eea);
            if(!eea) {
                editor.putString("status", STATUS_NOT_REQUIRED);
            } else if(!prefs.getString("status", "").equals(STATUS_OBTAINED)) {
                editor.putString("status", STATUS_REQUIRED);
            }
            editor.apply();
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /**
     * This follows only the stored EEA flag, while the real SDK takes it from the service's
     * answer.
     */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if(!prefs.contains("eea")) {
            return PrivacyOptionsRequirementStatus.UNKNOWN;
        }
        return prefs.getBoolean("eea", false) ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    boolean isFormRequired() {
        return prefs.getString("status", "").equals(STATUS_REQUIRED);
    }

    void recordConsent() {
        prefs.edit().putString("status", STATUS_OBTAINED).apply();
    }
}
