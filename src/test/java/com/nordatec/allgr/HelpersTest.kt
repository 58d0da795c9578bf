/*
 * Checks that the about screen shows the app description text somewhere in its view tree. It also
 * checks that ConnectionManager reports a network under Robolectric's default connectivity, and
 * that the positive button of its dialog starts the system settings screen.
 */
package com.nordatec.allgr

import android.app.AlertDialog
import android.content.DialogInterface
import android.provider.Settings
import com.nordatec.allgr.webactivities.ConnectionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HelpersTest {

    @Test
    fun aboutScreenShowsTheAppDescription() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertTrue(texts(about.window.decorView).contains(about.getString(R.string.app_des)))
    }

    @Test
    fun networkDialogOpensSettings() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val connection = ConnectionManager(activity)
        assertTrue(connection.isNetworkAvailable())
        connection.showNetworkDialog()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the click posted to the main looper before the started intent is read.
        idle()
        assertEquals(Settings.ACTION_SETTINGS, nextStarted()!!.action)
    }
}
