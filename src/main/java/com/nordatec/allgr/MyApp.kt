/*
 * Application entry that sets up multidex, Firebase and the Mobile Ads SDK. It then configures ad
 * unit ids through Constants and starts fetching an app-open ad.
 */
package com.nordatec.allgr

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.nordatec.allgr.admob.AppOpen
import com.nordatec.allgr.ads.Constants

class MyApp : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
    override fun onCreate() {
        super.onCreate()

        // Initialize Firebase
        FirebaseApp.initializeApp(this)

        // Initialize Mobile Ads SDK
        MobileAds.initialize(this) { initializationStatus ->
        }

        // Set up the ad unit ids, then load an app-open ad
        Constants.setAppContext(applicationContext)
        Constants.retrieveAdUnitIdsFromFirestore()
        // AppOpen gets whatever appOpenId holds at the moment retrieveAdUnitIdsFromFirestore
        // returns.
        val appOpenManager = AppOpen(this, Constants.appOpenId)
        appOpenManager.fetchAd {
        }
    }
}
