/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: the ad service is not rebuilt. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() { return height; }

    /** An anchored banner of the given width in dp, about a seventh as tall (50 to 90 dp). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width / 7)));
    }
}
