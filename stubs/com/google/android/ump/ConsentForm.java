/* Stand-in for the User Messaging Platform consent SDK (com.google.android.ump), which no registry here serves: the consent service is not rebuilt. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
