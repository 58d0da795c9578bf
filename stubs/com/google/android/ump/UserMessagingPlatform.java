/* Stand-in for the User Messaging Platform consent SDK (com.google.android.ump), which no registry here serves: the consent service is not rebuilt. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** The consent status lives in the app's preferences; answers come on the main looper. */
public final class UserMessagingPlatform {
    private static final String PREFS = "ump_consent";
    private static final String STATUS = "consent_status";

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new Information(context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        Information information = (Information) getConsentInformation(context);
        post(() -> {
            if (information.isConsentFormAvailable()) {
                // The form shows nothing: show records OBTAINED at once and reports dismissal with
                // no error, whereas the SDK displays a consent dialog and stores the user's
                // choice.
                onSuccess.onConsentFormLoadSuccess((activity, listener) -> {
                    information.store(ConsentInformation.ConsentStatus.OBTAINED);
                    if (listener != null) listener.onConsentFormDismissed(null);
                });
            } else {
                onFailure.onConsentFormLoadFailure(new FormError(3, "No available form can be built."));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final class Information implements ConsentInformation {
        private static final String FORM = "form_available";
        private final SharedPreferences prefs;

        Information(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** In the EEA (debug geography) consent is required until given; elsewhere it is not. */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // Only the debug geography decides here, so any other setting gives NOT_REQUIRED and
            // no form, whereas the SDK asks its servers about the device's region.
            boolean eea = params.debugSettings != null
                    && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            post(() -> {
                int stored = getConsentStatus();
                if (stored != ConsentStatus.OBTAINED) {
                    store(eea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED);
                }
                prefs.edit().putBoolean(FORM, eea).commit();
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean isConsentFormAvailable() { return prefs.getBoolean(FORM, false); }

        @Override
        public int getConsentStatus() { return prefs.getInt(STATUS, ConsentStatus.UNKNOWN); }

        @Override
        public void reset() { prefs.edit().clear().commit(); }

        void store(int status) { prefs.edit().putInt(STATUS, status).commit(); }
    }
}
