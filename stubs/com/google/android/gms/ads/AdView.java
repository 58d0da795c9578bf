/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: the ad service is not rebuilt. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner slot: a blank view of the ad size once loaded, nothing drawn. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void loadAd(AdRequest request) {
        AdService.load(adUnitId, () -> {
            if (adSize != null) {
                setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
            }
            if (adListener != null) adListener.onAdLoaded();
        }, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        });
    }
}
