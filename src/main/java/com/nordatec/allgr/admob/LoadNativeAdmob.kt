package com.nordatec.allgr.admob

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView
import com.nordatec.allgr.R

/**
 * Loads a native ad, binds its parts to the ad_* views of layoutRes and shows it in frameLayout.
 * onLoaded runs once the ad is in place; a failed load calls onFailed with the error's message.
 */
fun loadNativeAdmob(
    activity: Activity,
    frameLayout: FrameLayout,
    adUnitId: String,
    @LayoutRes layoutRes: Int,
    onLoaded: () -> Unit,
    onFailed: (String) -> Unit
) {
    AdLoader.Builder(activity, adUnitId)
        .forNativeAd { nativeAd ->
            val adView = activity.layoutInflater.inflate(layoutRes, frameLayout, false) as NativeAdView
            adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline).apply { text = nativeAd.headline }
            adView.bodyView = adView.findViewById<TextView>(R.id.ad_body).apply { text = nativeAd.body }
            adView.callToActionView =
                adView.findViewById<Button>(R.id.ad_call_to_action).apply { text = nativeAd.callToAction }
            adView.mediaView = adView.findViewById(R.id.ad_media)
            adView.setNativeAd(nativeAd)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
            onLoaded()
        }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                onFailed(error.message)
            }
        })
        .build()
        .loadAd(AdRequest.Builder().build())
}
