/*
 * Checks whether the device has an active network and, when it has none, can show a blocking
 * dialog that sends the user to the system settings screen.
 */
package com.nordatec.allgr.webactivities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings

class ConnectionManager(private val context: Context) {

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A network that is still connecting counts as available; with no active network the info
        // is null, so the result is false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    fun showNetworkDialog() {
        // The dialog is not cancelable, so back or an outside tap cannot close it and the user
        // must choose a button.
        AlertDialog.Builder(context)
            .setTitle("Network Error")
            .setMessage("Please enable your network connection")
            .setPositiveButton("Settings") { _, _ ->
                val intent = Intent(Settings.ACTION_SETTINGS)
                context.startActivity(intent)
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .create()
            .show()
    }
}
