package com.nordatec.allgr.admob

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.nordatec.allgr.webactivities.ConnectionManager

/**
 * The InterAdmobClass manages the full-screen AdMob Interstitial Ads.
 * It includes functionality for loading, displaying, and managing callbacks for these ads.
 * The class follows a singleton pattern for ensuring a single instance throughout its usage.
 */
open class InterAdmobClass {

    private var admobInterAd: InterstitialAd? = null

    private var isAdLoaded: Boolean = false

    private var adFailedCounter = 0

    companion object {
        const val TAG = "Admob_Inter"
        @JvmStatic
        var adLoadAuto: Boolean = false
        @JvmStatic
        var isInterstitialShown:Boolean = false
        @JvmStatic
        var lastAdLoadTime: Long = 0
        @JvmStatic
        var waitingTimeForAd: Long = 8000
        @JvmStatic
        var adFailedAttempts: Int = 3
        @JvmStatic
        var reloadDelayAfterClose: Long = 30000

        @Volatile
        private var instance: InterAdmobClass? = null

        /**
         * Gets the singleton instance of the InterAdmobClass.
         *
         * @return The instance of InterAdmobClass.
         */
        @JvmStatic
        fun getInstance(): InterAdmobClass {
            // Double-checked locking: the unlocked read skips the lock once set, and the second
            // read inside the lock ensures two racing threads still create only one instance.
            // @Volatile makes the published instance visible to other threads.
            return instance ?: synchronized(this) {
                instance ?: InterAdmobClass().also { instance = it }
            }
        }
    }

    /**
     * Always runs process on the main thread after delay milliseconds, whatever thread calls this.
     */
    private fun afterDelay(delay: Long, process: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            process()
        }, delay)
    }

    private fun isAdLoaded(): Boolean {
        // Both must agree. A failed show clears only the flag and keeps the ad reference, so that
        // ad is not shown again.
        return isAdLoaded && admobInterAd != null
    }

    /**
     * Loads and shows an interstitial ad. If the ad is already loaded, it will be displayed immediately.
     * Otherwise, it will load the ad and then show it.
     *
     * @param activity The activity in which the ad will be shown.
     * @param adInterId The Ad Unit ID for the interstitial ad.
     * @param dialog An optional dialog to be displayed while the ad is loading.
     * @param listener A callback function to be called after the ad is shown or dismissed.
     */
    fun loadAndShowInter(activity: Activity, adInterId: String,
                                 dialog: Dialog? = null, listener: () ->Unit) {
        // These flags are captured by the timeout and load callbacks below. Once time is up, a
        // late load result does not show the ad.
        var isTimeUp = false
        var isAdShow = false
        if (activity.isNetworkAvailable()){
            // The timer starts before loading, so the waitingTimeForAd budget (8000 ms by default)
            // covers both loading and showing.
            afterDelay(waitingTimeForAd){
                if (!(activity.isDestroyed || activity.isFinishing))
                    dialog?.dismiss()
                isTimeUp = true
                if (!isAdShow) {
                    activity.runOnUiThread {
                        listener()
                    }
                }
            }

            // An already loaded ad is shown without a new load, so the throttle in
            // loadInterstitialAd does not apply here.
            if (isAdLoaded()){
                if (!(activity.isDestroyed || activity.isFinishing))
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                if (!isTimeUp)
                    showInterstitialAd(activity, adInterId) {
                        isAdShow = true
                        if (!isTimeUp)
                            listener()
                    }
            }else{
                dialog?.show()
                loadInterstitialAd(activity, adInterId) {
                    Log.d(TAG, "Loading Ad")
                    if (!(activity.isDestroyed || activity.isFinishing))
                        dialog?.dismiss()
                    if (!isTimeUp && it){
                        showInterstitialAd(activity, adInterId) {
                            isAdShow = true
                            if (!isTimeUp)
                                listener()
                        }
                    }else if (!isTimeUp){
                        // isAdShow also keeps the timeout from calling the listener a second time.
                        isAdShow = true
                        activity.runOnUiThread {
                            listener()
                        }
                    }
                }
            }
        }else{
            activity.runOnUiThread {
                listener()
            }
        }
    }

    /**
     * Loads the interstitial ad into the activity.
     *
     * @param context The context in which the ad will be loaded.
     * @param adInterId The Ad Unit ID for the interstitial ad.
     * @param listener A callback function to be called with `true` if the ad is loaded successfully, `false` otherwise.
     */
    fun loadInterstitialAd(context: Context, adInterId: String, listener: (Boolean) -> Unit) {
        // Check the waiting time before loading. A call that is too soon reports whether an ad is
        // held.
        if (System.currentTimeMillis() - lastAdLoadTime < waitingTimeForAd) {
            Log.d(TAG, "Too soon to load ad again, waiting for next opportunity.")
            listener(isAdLoaded())
            return
        }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, adInterId, adRequest,
            object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e(TAG, "onAdFailedToLoad: ${adError.message}")
                admobInterAd = null
                isAdLoaded = false
                isInterstitialShown = false
                // The counter is an instance field, so it counts failures across calls. With
                // adFailedAttempts at 3, the first two failures retry immediately and the third
                // reports false.
                adFailedCounter++
                if (adFailedCounter < adFailedAttempts)
                    loadInterstitialAd(context, adInterId, listener)
                else
                    listener(false)
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                this@InterAdmobClass.admobInterAd = ad
                isAdLoaded = true
                isInterstitialShown = false
                // Only a successful load starts the throttle window; failures leave lastAdLoadTime
                // unchanged.
                lastAdLoadTime = System.currentTimeMillis()
                Log.d(TAG, "Ad loaded successfully")
                listener(true)
            }
        })
    }

    /**
     * Shows the interstitial ad in the given activity.
     *
     * @param activity The activity in which the ad will be shown.
     * @param adInterId The Ad Unit ID for the interstitial ad (used for reloading).
     * @param listenerImp A callback function to handle ad dismissal or failure.
     */
    fun showInterstitialAd(activity: Activity, adInterId: String, listenerImp: (Boolean) -> Unit) {
        // The callback must be attached before show() to receive events. If no ad is held, nothing
        // is attached and nothing is shown.
        admobInterAd?.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d(TAG, "onAdDismissedFullScreenContent")
                    admobInterAd = null
                    isAdLoaded = false
                    isInterstitialShown = false
                    // When adLoadAuto is set, the next ad is loaded after reloadDelayAfterClose
                    // (30000 ms by default) instead of at once.
                    if (adLoadAuto){
                        // Load ads again if needed, after a delay
                        Handler(Looper.getMainLooper()).postDelayed({
                            loadInterstitialAd(activity, adInterId) {}
                        }, reloadDelayAfterClose)
                    }

                    // A dismissal reports true. A failure to show reports false below.
                    activity.runOnUiThread {
                        listenerImp(true)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e(TAG, "onAdFailedToShowFullScreenContent: ${adError.message}")
                    isAdLoaded = false
                    isInterstitialShown = false
                    super.onAdFailedToShowFullScreenContent(adError)
                    activity.runOnUiThread {
                        listenerImp(false)
                    }
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    isInterstitialShown = true
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    isInterstitialShown = true
                }
            }

        if (isAdLoaded()) {
            admobInterAd?.show(activity)
        } else {
            Log.e(TAG, "Ad not loaded")
        }
    }

}

/** ConnectionManager.isNetworkAvailable, asked from an Activity. */
internal fun Activity.isNetworkAvailable(): Boolean = ConnectionManager(this).isNetworkAvailable()
