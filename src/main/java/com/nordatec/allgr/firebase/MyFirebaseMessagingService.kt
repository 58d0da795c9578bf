/*
 * Receives Firebase Cloud Messaging pushes and shows them as local notifications that open
 * MainActivity. onMessageReceived reads only the notification part of a message and passes its
 * title and body to sendNotification. sendNotification builds a one-shot PendingIntent, makes sure
 * the channel exists on Android O and later, and posts the notification. Token refreshes are only
 * logged.
 */
package com.nordatec.allgr.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.nordatec.allgr.MainActivity
import com.nordatec.allgr.R
import java.util.UUID

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Messages without a notification part, such as data-only messages, post nothing. A
        // missing title or body becomes an empty string.
        remoteMessage.notification?.let {
            val title = it.title ?: ""
            val body = it.body ?: ""
            sendNotification(title, body)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Only records that a refresh happened; the token itself is neither logged nor stored
        // here.
        Log.d(TAG, "Refreshed token")
    }

    private fun sendNotification(title: String, body: String) {
        val intent = Intent(this, MainActivity::class.java).apply {
            // If MainActivity is already in the task, the activities above it are cleared.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // A random request code keeps each PendingIntent distinct, so a new one does not match and
        // replace an earlier one. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            this,
            UUID.randomUUID().hashCode(), // Random request code
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.agricrop500)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true) // Dismiss notification when tapped
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists only updates its name and description. Repeating
        // this on every message therefore changes nothing else, and the lights and vibration stay
        // as they were at first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Channel human readable title", // User-visible name of the channel
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
        }

        // A random ID makes each message show as its own notification instead of replacing the
        // previous one.
        notificationManager.notify(UUID.randomUUID().hashCode(), notificationBuilder.build()) // Random notification ID
    }
}
