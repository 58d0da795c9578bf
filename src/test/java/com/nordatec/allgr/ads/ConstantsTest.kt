/*
 * Checks that Constants.retrieveAdUnitIdsFromFirestore fills the ad unit ids from the ad_units
 * document and keeps defaults field by field. Each test writes firestore.json in the app's files
 * directory as the document and then fetches. setUp ties FirebaseApp to this test's application
 * and waits out the launch fetch first.
 */
package com.nordatec.allgr.ads

import com.nordatec.allgr.afterLaunchFetch
import com.nordatec.allgr.firebaseOfThisApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConstantsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        firebaseOfThisApp()
        afterLaunchFetch()
    }

    /**
     * The fetch is asynchronous. This polls every 10 ms until the condition holds or 5 s pass,
     * then returns without failing and leaves the failure to the assertions.
     */
    private fun fetch(until: () -> Boolean) {
        Constants.retrieveAdUnitIdsFromFirestore()
        val end = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun idsComeFromTheDocumentAndAMissingFieldKeepsItsDefault() {
        File(app.filesDir, "firestore.json").writeText(
            """{"ad_units": {"ad_ids": {"banner_id": "ca-app-pub-1/1", "interstitial_id": "ca-app-pub-1/2",
               "native_id": "ca-app-pub-1/3", "admob_app_id": "ca-app-pub-1~4"}}}"""
        )
        fetch { Constants.bannerId == "ca-app-pub-1/1" }
        assertEquals("ca-app-pub-1/1", Constants.bannerId)
        assertEquals("ca-app-pub-1/2", Constants.interId)
        assertEquals("ca-app-pub-1/3", Constants.nativeId)
        assertEquals("ca-app-pub-1~4", Constants.adMobAppId)
        // The document has no app-open field, so that id keeps its default.
        assertEquals("YOUR_APP_OPEN_AD_UNIT_ID", Constants.appOpenId)
    }

    @Test
    fun noDocumentGivesEveryDefault() {
        File(app.filesDir, "firestore.json").writeText("""{"ad_units": {}}""")
        // Values other than the defaults are set first, so the assertions pass only if the fetch
        // wrote the defaults back.
        Constants.bannerId = "ca-app-pub-1/1"
        Constants.nativeId = "ca-app-pub-1/3"
        fetch { Constants.bannerId == "YOUR_BANNER_AD_UNIT_ID" }
        assertEquals("YOUR_BANNER_AD_UNIT_ID", Constants.bannerId)
        assertEquals("YOUR_NATIVE_AD_UNIT_ID", Constants.nativeId)
    }
}
