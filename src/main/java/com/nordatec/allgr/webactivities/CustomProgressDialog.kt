/*
 * Shows and hides one progress dialog at a time, posting every change to the main looper so
 * callers on any thread may use it.
 */
package com.nordatec.allgr.webactivities

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

class CustomProgressDialog(private val context: Context) {
    private var progressDialog: ProgressDialog? = null
    /**
     * Posts run in the order they were made, so a dismiss() called after show() takes down the
     * dialog that show() created.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun dismiss() {
        mainHandler.post {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    fun show(message: String) {
        mainHandler.post {
            // Dismiss any existing progress dialog first
            progressDialog?.dismiss()
            progressDialog = null

            // Create a new progress dialog
            progressDialog = ProgressDialog(context)
            progressDialog?.setMessage(message)
            progressDialog?.setCancelable(true)

            try {
                // Show the progress dialog
                progressDialog?.show()
            } catch (e: Exception) {
                // A failed show is only printed; the field still holds that dialog, and a later
                // dismiss() clears it.
                e.printStackTrace()
            }
        }
    }
}
