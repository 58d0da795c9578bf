package com.nordatec.allgr.admob

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.nordatec.allgr.ads.Constants

class LoadandShowInterAmol(private val activity: Activity) {

    private var interAdmob: InterAdmobClass = InterAdmobClass.getInstance()
    private var clickCounter = 0
    private var lastAdShownTime: Long = 0 // Track the last time the ad was shown
    private val adsFrequency = 5 // Ad frequency (e.g., 5 means every 5th click)


    fun loadInterstitialAd() {
        interAdmob.loadInterstitialAd(activity, Constants.interId) { isLoaded ->
            if (isLoaded) {
                Log.d("LoadandShowInterAmol", "Interstitial ad loaded successfully")
            } else {
                Log.e("LoadandShowInterAmol", "Failed to load interstitial ad")
                // Every failed load schedules another attempt 3 seconds later.
                retryLoadInterstitialAdWithDelay()
            }
        }
    }

    fun showAds(onAdClosed: () -> Unit) {
        interAdmob.showInterstitialAd(activity, Constants.interId) { isShown ->
            if (isShown) {
                Log.d("LoadandShowInterAmol", "Interstitial ad shown successfully")
                // Set only when an ad is shown, so a failed show starts no cooldown.
                lastAdShownTime = System.currentTimeMillis() // Update the last ad shown time
                scheduleInterstitialAdReload()
                onAdClosed()
            } else {
                Log.e("LoadandShowInterAmol", "Failed to show interstitial ad")
                // The callback runs on both branches, so the caller always continues.
                onAdClosed()
            }
        }
    }

    private fun retryLoadInterstitialAdWithDelay() {
        Handler(Looper.getMainLooper()).postDelayed({
            // The retries end once the activity is left.
            if (!(activity.isDestroyed || activity.isFinishing)) loadInterstitialAd()
        }, 3000) // 3000 milliseconds = 3 seconds
    }

    private fun scheduleInterstitialAdReload() {
        Handler(Looper.getMainLooper()).postDelayed({
            loadInterstitialAd()
        }, InterAdmobClass.reloadDelayAfterClose)
    }

    /**
     * Handle click event with logic for showing ads based on click counter.
     *
     * @param onAdClosed Callback function called when the ad is closed or when no ad is shown.
     */
    fun handleClick(onAdClosed: () -> Unit) {
        clickCounter++

        val currentTime = System.currentTimeMillis()
        // While no ad has been shown, lastAdShownTime is 0, so this equals the current epoch time
        // and always passes the 30-second check.
        val timeSinceLastAd = currentTime - lastAdShownTime

        // Show ad on the first click
        val shouldShowAd = clickCounter == 1

        // Show ad on further clicks only if the frequency is met and at least 30 seconds have passed
        val shouldShowAdOnSubsequentClicks = (clickCounter % adsFrequency == 0) && timeSinceLastAd >= 30000

        // The first click always shows an ad. After that, only clicks 5, 10, 15 and so on can show
        // one, and only if 30 seconds have passed since the last ad was shown.
        if (shouldShowAd || shouldShowAdOnSubsequentClicks) {
            showAds(onAdClosed)
        } else {
            onAdClosed() // No ad shown, just call the callback
        }
    }

}
