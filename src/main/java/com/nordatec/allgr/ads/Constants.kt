/*
 * Holds the ad unit IDs the app reads at run time, starting from built-in defaults and replacing
 * them from the Firestore document ad_units/ad_ids when retrieveAdUnitIdsFromFirestore is called.
 * The fetch runs on an IO coroutine and returns at once, so the IDs keep their defaults until it
 * completes. A missing document or any exception resets the five ad IDs to their defaults, and
 * senderID is not touched by the fetch.
 */
package com.nordatec.allgr.ads

import android.content.Context
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

object Constants {

    /**
     * These IDs are written from an IO coroutine, so a read on another thread may see either the
     * default or the fetched value, depending on timing.
     */
    var bannerId: String = DEFAULT_BANNER_ID

    var interId: String = DEFAULT_INTERSTITIAL_ID

    var nativeId: String = DEFAULT_NATIVE_ID

    var appOpenId: String = DEFAULT_APP_OPEN_ID

    var adMobAppId: String = DEFAULT_ADMOB_APP_ID

    var senderID: String = SENDER_ID_FIREBASE


    private lateinit var appContext: Context
    private const val DEFAULT_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID"

    private const val DEFAULT_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID"

    private const val DEFAULT_NATIVE_ID = "YOUR_NATIVE_AD_UNIT_ID"

    private const val DEFAULT_APP_OPEN_ID = "YOUR_APP_OPEN_AD_UNIT_ID"

    private const val DEFAULT_ADMOB_APP_ID = "YOUR_ADMOB_APP_ID"

    const val SENDER_ID_FIREBASE = "YOUR_FIREBASE_SENDER_ID"
    fun setAppContext(context: Context) {
        // The application context is stored rather than the one passed in, so the object does not
        // hold on to an Activity.
        appContext = context.applicationContext
    }

    private fun showToastOnMainThread(message: String) {
        if (!::appContext.isInitialized) {
            throw UninitializedPropertyAccessException("appContext")
        }
        GlobalScope.launch(Dispatchers.Main) {  }
    }

    /**
     * Resets all five ad IDs together, so a fetch that fails partway through assigning leaves no
     * mix of fetched and default values.
     */
    internal fun useDefaultAdUnitIds() {
        bannerId = DEFAULT_BANNER_ID
        interId = DEFAULT_INTERSTITIAL_ID
        nativeId = DEFAULT_NATIVE_ID
        appOpenId = DEFAULT_APP_OPEN_ID
        adMobAppId = DEFAULT_ADMOB_APP_ID
    }


    fun retrieveAdUnitIdsFromFirestore() {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val firestore = FirebaseFirestore.getInstance()
                val documentSnapshot =
                    firestore.collection("ad_units").document("ad_ids").get().await()
                if (documentSnapshot.exists()) {
                    // Each field falls back to its own default when absent, so a document with
                    // only banner_id keeps the defaults for the other four IDs.
                    bannerId = documentSnapshot.getString("banner_id") ?: DEFAULT_BANNER_ID
                    interId =
                        documentSnapshot.getString("interstitial_id") ?: DEFAULT_INTERSTITIAL_ID
                    nativeId = documentSnapshot.getString("native_id") ?: DEFAULT_NATIVE_ID
                    appOpenId = documentSnapshot.getString("app_open_id") ?: DEFAULT_APP_OPEN_ID
                    adMobAppId =
                        documentSnapshot.getString("admob_app_id") ?: DEFAULT_ADMOB_APP_ID
                } else {
                    // The document does not exist: use default IDs
                    useDefaultAdUnitIds()
                }
            } catch (e: Exception) {
                // Any failure falls back to the default ad IDs
                useDefaultAdUnitIds()
            }
        }
    }
}
