/*
 * Handles notification channel setup and the runtime notification permission for a given Context.
 * One overload creates a default-importance channel with a fixed id. The other asks for
 * POST_NOTIFICATIONS on Android 13 and later, using the caller's request code. The Activity
 * forwards the permission result to handlePermissionResult, which ignores any code other than
 * PERMISSION_REQUEST_CODE. If the permission was refused and notifications are still off, it shows
 * a dialog that leads to the app's notification settings.
 */
package com.nordatec.allgr.firebase

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class NotificationPermissionManager(private val context: Context) {

    /**
     * The service is fetched on first use, so constructing this class does not touch system
     * services.
     */
    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * This overload asks for nothing; it only registers channel "channel_id". Repeating the call
     * with the same id does not change the importance of an existing channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("channel_id", "Channel Name", importance)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. Below Android 13
     * there is no such runtime permission, so nothing is requested.
     */
    fun requestNotificationPermission(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                requestCode
            )
        }
    }

    /**
     * Opens the system notification settings page for this app, identified by its package name.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun openAppNotificationSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }

    /**
     * The dialog cannot be cancelled and has a single button, so the only way out is the settings
     * screen.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun showPermissionDeniedDialog() {
        MaterialAlertDialogBuilder(context)
            .setTitle("Please Enable permissions{कृपया परमिशन सुरु करा}")
            .setMessage("Notification permission is required to use this feature.{हे वैशिष्ट्य वापरण्यासाठी सूचना परवानगी आवश्यक आहे.}")
            .setCancelable(false)
            .setPositiveButton("Go To App Notification On") { _, _ ->
                openAppNotificationSettings()
            }
            .show()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun handlePermissionResult(requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            NotificationPermissionManager.PERMISSION_REQUEST_CODE -> {
                // An empty result array means the request was interrupted, and it is treated like
                // a denial. The enabled check skips the dialog when notifications are on anyway.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    val notificationManagerCompat = NotificationManagerCompat.from(context)
                    if (!notificationManagerCompat.areNotificationsEnabled()) {
                        showPermissionDeniedDialog()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The request must use this same code for handlePermissionResult to respond.
         */
        const val PERMISSION_REQUEST_CODE = 1001
    }
}
