/*
 * Robolectric tests of MyFirebaseMessagingService and NotificationPermissionManager. Messages are
 * built from raw Bundles and passed straight to onMessageReceived, and the shadow of the system
 * NotificationManager shows what was posted. A data-only message posts nothing, a notification
 * message posts one notification whose tap opens MainActivity, and a new token is logged.
 */
package com.nordatec.allgr.firebase

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.nordatec.allgr.MainActivity
import com.nordatec.allgr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun aNotificationPayloadPostsOneNotificationAndDataOnlyNone() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gr_id", "12") }))
        assertEquals(0, shadowOf(manager).allNotifications.size)

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // RemoteMessage treats a bundle with gcm.n.e set to "1" as a notification message, so
            // the title and body keys below become its notification.
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "New GR")
            putString("gcm.notification.body", "Published today")
        }))
        // single() fails unless exactly one notification exists, which also proves that the
        // data-only message posted none.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("New GR", shadowOf(posted).contentTitle)
        assertEquals("Published today", shadowOf(posted).contentText)
        assertEquals(app.getString(R.string.default_notification_channel_id), posted.channelId)
        assertEquals(R.drawable.agricrop500, posted.smallIcon.resId)
        // The content intent is a PendingIntent; its shadow exposes the Intent it wraps.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)

        service.onNewToken("token")
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").any { it.msg == "Refreshed token" })
    }

    @Test
    fun theNoArgumentRequestCreatesTheChannel() {
        NotificationPermissionManager(app).requestNotificationPermission()
        assertEquals("Channel Name", manager.getNotificationChannel("channel_id").name)
    }
}
