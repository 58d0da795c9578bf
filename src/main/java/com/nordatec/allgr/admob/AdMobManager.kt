/*
 * Wraps the Google Mobile Ads SDK in a singleton. initialize starts the SDK. loadBannerAd creates
 * an anchored adaptive banner sized to the screen width, attaches it to a caller-supplied layout
 * and requests an ad, reporting the outcome through optional callbacks.
 */
package com.nordatec.allgr.admob

import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds

object AdMobManager {

    private const val TAG = "AdMobManager"

    fun initialize(context: Context) {
        MobileAds.initialize(context) {}
    }

    /**
     * Each call creates and attaches a new AdView, so calling it twice on one layout leaves two
     * banners in it; the listeners fire later from the SDK, not during this call.
     */
    fun loadBannerAd(
        context: Context,
        adId: String,
        bannerLayout: FrameLayout,
        successListener: (() -> Unit)? = null,
        failedListener: ((String) -> Unit)? = null
    ) {

        val adView = AdView(context).apply {
            adUnitId  = adId
            adListener = object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    Log.e(TAG, "Failed to load banner ad: $error")
                    failedListener?.invoke(error.message ?: "Unknown error")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.d(TAG, "Banner ad loaded successfully")
                    successListener?.invoke()
                }
            }
            adSize = getAdaptiveAdSize(context)
        }

        bannerLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    private fun getAdaptiveAdSize(context: Context): AdSize {
        val displayMetrics = context.resources.displayMetrics
        val adWidthPixels = displayMetrics.widthPixels
        val density = displayMetrics.density
        // Converts pixels to dp and truncates, e.g. 1080 px at density 2.75 gives 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

}
