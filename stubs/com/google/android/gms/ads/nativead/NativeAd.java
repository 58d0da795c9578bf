/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: the ad service is not rebuilt. */
package com.google.android.gms.ads.nativead;

/** A blank native ad: its texts are empty. */
public class NativeAd {
    public String getHeadline() { return ""; }

    public String getBody() { return ""; }

    public String getCallToAction() { return ""; }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
