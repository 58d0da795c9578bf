/*
 * Drives MainActivity under Robolectric: the first screen with its bar, list fragment, banner and
 * consent log, then the toolbar menu, the drawer, the exit dialog, the confirmation dialog's
 * native ad, in-app updates and the notification permission. Each test builds a fresh activity
 * through start. It empties the recorded intents with startedIntents when it needs a clean queue,
 * then reads results from started intents, the latest dialog and the status text.
 */
package com.nordatec.allgr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.nordatec.allgr.ads.Constants
import com.nordatec.allgr.recycleractionperform.MyRecyclerViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * setup runs create, start, resume and visible; the extra idle lets work posted during those
     * steps finish before anything is asserted.
     */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun status(activity: Activity) = activity.findViewById<TextView>(R.id.status).text.toString()

    @Test
    fun mainScreenShowsBarListBannerConsentAndAsksForNotifications() {
        afterLaunchFetch()
        // Set after the launch fetch has ended, so the banner is built with this unit id and not
        // with the fetch's default.
        Constants.bannerId = "ca-app-pub-0000000000000000/0000000001"
        val activity = start()
        assertTrue(activity.supportActionBar != null)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.replaceLayout) is MyRecyclerViewFragment)
        assertTrue(activity.findViewById<FrameLayout>(R.id.bannerLayout).getChildAt(0) is AdView)
        // The status view gains one line per consent step, so the whole log is compared; an added
        // or reordered step fails this.
        assertEquals(
            "Status: Requesting consent information...\nConsent form available, loading...\n" +
                "Consent form loaded successfully\nConsent status required\nConsent form displayed",
            status(activity)
        )
        val request = shadowOf(activity).lastRequestedPermission
        // MainActivity asks for the permission with request code 1001, the same code the
        // denied-notifications test answers with.
        assertEquals(1001, request.requestCode)
        assertTrue(request.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
    }

    @Test
    fun optionsMenuSharesUpdatesAndResetsConsent() {
        val activity = start()
        val menu = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        assertEquals(listOf(R.id.app_link, R.id.share, R.id.update, R.id.rst_gdpr), (0 until menu.size()).map { menu.getItem(it).itemId })
        // Empties intents started during launch, so each nextStarted below returns the one its own
        // click produced.
        startedIntents()

        shadowOf(activity).clickMenuItem(R.id.app_link)
        assertTrue(nextStarted()!!.dataString!!.startsWith("https://play.google.com/store/apps/dev?id="))
        shadowOf(activity).clickMenuItem(R.id.share)
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT, so the share text is read from that
        // inner intent.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Government Resolutions - GR"))
        shadowOf(activity).clickMenuItem(R.id.update)
        assertEquals("https://play.google.com/store/apps/details?id=com.nordatec.allgr", nextStarted()!!.dataString)

        // Resetting consent runs the flow again, so the status once more starts with the request
        // line and ends with the form shown.
        shadowOf(activity).clickMenuItem(R.id.rst_gdpr)
        idle()
        assertTrue(status(activity).endsWith("Consent status required\nConsent form displayed"))
        assertTrue(status(activity).startsWith("Status: Requesting consent information..."))
    }

    @Test
    fun drawerItemsActAndCloseTheDrawer() {
        val activity = start()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        startedIntents()
        // Opens the drawer without animation and fires the item as a tap would. It then lets the
        // close run, checks the drawer is shut and returns the intent the item started, or null if
        // none.
        fun tap(id: Int): Intent? {
            drawer.openDrawer(GravityCompat.START, false)
            menu.performIdentifierAction(id, 0)
            // The drawer slides shut frame by frame, as each draw would run it.
            repeat(40) { idle(16); drawer.computeScroll() }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
            return nextStarted()
        }
        val dial = tap(R.id.call)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:00000000000", dial.dataString)
        assertEquals("https://policies.example/privacy-policy", tap(R.id.privacy_policy)!!.getStringExtra("ARG_URL"))
        assertTrue(tap(R.id.whatsapp)!!.dataString!!.startsWith("https://wa.me/910000000000?text=Hello%2C++"))
        assertEquals("https://www.facebook.com/groups/example", tap(R.id.fb)!!.dataString)
        assertEquals(null, tap(R.id.nav_home))
    }

    @Test
    fun backAtTheRootAsksBeforeLeaving() {
        val activity = start()
        startedIntents()
        // Back on the main screen shows the exit dialog instead of finishing, and the no button
        // leaves the activity running.
        activity.onBackPressed()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        dialog.click(R.id.no_button)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        latestDialog().click(R.id.rate_us)
        assertEquals("https://play.google.com/store/apps/details?id=com.nordatec.allgr", nextStarted()!!.dataString)

        activity.onBackPressed()
        // The yes button both starts a view intent and finishes the activity, so both are checked.
        latestDialog().click(R.id.yes_button)
        assertEquals("https://links.example/apps", nextStarted()!!.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun confirmationDialogShowsOnceWithItsNativeAd() {
        afterLaunchFetch()
        Constants.nativeId = "ca-app-pub-0000000000000000/0000000002"
        val activity = start()
        val dialog = ConfirmationDialog(activity)
        dialog.show({}, {})
        // The second show on the same ConfirmationDialog must not show again; counting every shown
        // dialog that holds nativeLayout gives 1, not 2.
        dialog.show({}, {})
        idle()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<FrameLayout>(R.id.nativeLayout) != null })
        val native = latestDialog().findViewById<FrameLayout>(R.id.nativeLayout)
        // After idle the native ad has loaded and replaced the frame's contents, so child 0 is the
        // inflated NativeAdView.
        assertTrue(native.getChildAt(0) is com.google.android.gms.ads.nativead.NativeAdView)
    }

    @Test
    fun cancelledUpdateChecksAgainAndADownloadedOneInstalls() {
        val activity = start()
        val fake = FakeAppUpdateManager(activity)
        fake.setUpdateAvailable(2)
        // inAppUpdateManager is private, so reflection reaches it. The backing field of its lazy
        // appUpdateManager is set to an already filled lazy, so every later update call goes to
        // FakeAppUpdateManager.
        val manager = MainActivity::class.java.getDeclaredField("inAppUpdateManager").apply { isAccessible = true }.get(activity)
        manager.javaClass.getDeclaredField("appUpdateManager\$delegate").apply { isAccessible = true }.set(manager, lazyOf(fake))

        // A cancelled result for request 123 is expected to check for the update again, which
        // shows up as the confirmation dialog.
        shadowOf(activity).callOnActivityResult(123, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(fake.isConfirmationDialogVisible)

        // Stepping through acceptance, download start and completion must end at the install
        // screen.
        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.downloadCompletes()
        assertTrue(fake.isInstallSplashScreenVisible)
    }

    @Test
    fun deniedNotificationsOfferTheirSettings() {
        val activity = start()
        // Turns notifications off in the shadow manager, so the denied result is handled as
        // notifications being disabled.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
            .setNotificationsEnabled(false)
        startedIntents()
        activity.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        // Its positive button should open this app's notification settings, with the package given
        // through EXTRA_APP_PACKAGE.
        val dialog = latestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = nextStarted()!!
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals("com.nordatec.allgr", settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))
    }
}
