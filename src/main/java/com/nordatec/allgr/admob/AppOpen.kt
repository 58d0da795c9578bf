/*
 * Loads and shows an app open ad, tracking the resumed activity through application-wide activity
 * lifecycle callbacks registered at construction. fetchAd caches one loaded ad, and
 * showAdIfAvailable displays it on the current activity. Any activity pause discards both the
 * cached ad and the activity reference. After setAdShownStatus(true), each resume and each
 * dismissal starts a new fetch.
 */
package com.nordatec.allgr.admob

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpen(private val appClass: Application,private val adId : String) : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private var appOpenAd: AppOpenAd? = null
    private var currentActivity: Activity? = null
    private var isAdShowAlways: Boolean = false
    private val tag = "Admob_AppOpen"
    private var fullScreenContentCallback: FullScreenContentCallback? = null

    init {
        appClass.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun setAdShownStatus(status: Boolean) {
        isAdShowAlways = status
    }

    fun fetchAd(listener: (Boolean) -> Unit) {
        // The cache is filled only in onAdLoaded, so calls made while a load is still in flight
        // each start their own request.
        if (appOpenAd == null) {
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                appClass,
                adId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        listener(true)
                        Log.d(tag, "Ad loaded successfully")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        appOpenAd = null
                        listener(false)
                        Log.e(tag, "Ad failed to load: $loadAdError")
                    }
                },
            )
            Log.d(tag, "Fetching App Open ad...")
        } else {
            listener(true)
            Log.d(tag, "App Open ad already loaded.")
        }
    }

    private fun isAdAvailable(): Boolean {
        // Requires a cached ad and a non-null current activity that is not finishing; a null
        // activity makes the comparison false.
        return appOpenAd != null && currentActivity?.isFinishing == false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        onPause()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Called on every activity pause, so an ad loaded before the pause is dropped and must be
     * fetched again after resume.
     */
    fun onPause() {
        // Clear currentActivity when the app is paused
        currentActivity = null
        appOpenAd = null
    }

    fun onResume(activity: Activity) {
        currentActivity = activity
        // The fetch result is ignored; the loaded ad is only kept for a later showAdIfAvailable
        // call.
        if (isAdShowAlways) {
            fetchAd {}
        }
    }

    /**
     * Reports true right after calling show, and the dismissal callback reports true again later;
     * when no ad is available it reports false once.
     */
    fun showAdIfAvailable(listener: (Boolean) -> Unit) {
        var isAdShown = false
        if (isAdAvailable()) {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    isAdShown = true
                    listener(isAdShown)
                    Log.d(tag, "Ad dismissed")
                    if (isAdShowAlways) fetchAd {}
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d(tag, "Ad showed")
                }
            }
            // The callback is attached before show so that dismissal clears the cache and, with
            // always-show on, starts the next fetch.
            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            appOpenAd?.let { ad ->
                currentActivity?.let { activity ->
                    ad.show(activity)
                }
            }
            isAdShown = true
        }

        listener(isAdShown)
    }
}
