/*
 * Computes an anchored adaptive banner size for the current orientation from the screen width in
 * dp, truncating the pixel-to-dp conversion exactly as AdMobManager sizes its banners.
 */
package com.nordatec.allgr.admob

import android.content.Context
import com.google.android.gms.ads.AdSize

class AdaptiveAds(private val context: Context) {
    fun getAdSize(): AdSize {
        val displayMetrics = context.resources.displayMetrics
        val adWidthPixels = displayMetrics.widthPixels
        val density = displayMetrics.density
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

}
