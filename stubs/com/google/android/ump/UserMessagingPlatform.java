/*
 * Stand-in for Google's User Messaging Platform consent SDK and its service (not served here).
 * Its consent form and privacy options form show nothing: they record consent as given and are
 * dismissed with no error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        if(consentInformation.isFormRequired()) {
            consentInformation.recordConsent();
        }
        dismiss(listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        getConsentInformation(activity).recordConsent();
        dismiss(listener);
    }

    private static void dismiss(OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
