/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: the ad service is not rebuilt. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Answers every load on the main looper, as the real service would after its round trip. */
public final class AdService {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdService() {}

    /** An id of the form ca-app-pub-digits/digits loads a blank ad; any other is refused. */
    public static void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        boolean valid = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: bad ad unit id " + adUnitId));
            }
        });
    }

    /** There is nothing to show: the ad reports itself shown, then dismissed. */
    public static void show(FullScreenContentCallback callback) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
