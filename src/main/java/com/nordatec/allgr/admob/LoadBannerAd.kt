package com.nordatec.allgr.admob

import android.content.Context
import android.util.Log
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * The adaptive banner API takes width in dp. For example, 1080 px at density 2.75 gives 392.7,
 * which is truncated to 392.
 */
private fun Context.getAdaptiveAdSize(): AdSize {
    val displayMetrics = resources.displayMetrics
    val widthPixels = displayMetrics.widthPixels.toFloat()
    val density = displayMetrics.density
    val adWidth = (widthPixels / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
}

/**
 * Loads a banner ad into the specified layout.
 *
 * @param context The context used to create the ad view.
 * @param adId The ID of the ad unit.
 * @param bannerLayout The layout where the banner ad will be displayed.
 * @param successListener An optional callback invoked when the ad is loaded.
 * @param failedListener An optional callback invoked with the error message when loading fails.
 */
fun loadBannerAd(
    context: Context,
    adId: String,
    bannerLayout: FrameLayout,
    successListener: (() -> Unit)? = null,
    failedListener: ((String) -> Unit)? = null
) {
    val adView = AdView(context)
    adView.adUnitId = adId
    adView.adListener = object : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            Log.d("Admob_Native", "Banner ad loaded successfully")
            successListener?.invoke()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            super.onAdFailedToLoad(error)
            Log.e("Admob_Native", "Failed to load banner ad: $error")
            failedListener?.invoke(error.message ?: "Unknown error")
        }
    }
    // The size and unit id must both be set before loadAd.
    adView.setAdSize(context.getAdaptiveAdSize())
    // Each call adds a new AdView. Views already in bannerLayout are not removed.
    bannerLayout.addView(adView)
    val adRequest = AdRequest.Builder().build()
    adView.loadAd(adRequest)
}
