/*
 * Shows a dialog that can't be cancelled, holding a native ad and three buttons, and hands each
 * choice to callbacks supplied by the caller. Each call to show builds a fresh Dialog, fills the
 * ad slot through loadNativeAd, wires up the buttons and sets isDialogShowing. The dismiss
 * listener and dismissDialog clear that flag, so a later show can open the dialog again.
 */
package com.nordatec.allgr

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.nordatec.allgr.admob.loadNativeAdmob
import com.nordatec.allgr.ads.Constants

class ConfirmationDialog(private val activity: Activity) {

    companion object {
        const val TAG = "ConfirmationDialog"
    }

    private var dialog: Dialog? = null
    /**
     * Stops dialogs from stacking: it is true from show until dismissal. The button handlers
     * dismiss the dialog, which fires the dismiss listener, so each of those paths ends with it
     * false.
     */
    private var isDialogShowing = false

    /**
     * Does nothing when the layout has no ad container. A failed ad load is only logged, and the
     * dialog still shows.
     */
    private fun loadNativeAd(nativeAdLayout: FrameLayout?) {
        nativeAdLayout?.let {
            loadNativeAdmob(
                activity,
                it,
                Constants.nativeId,
                R.layout.custom_ad_large2,
                { /* Success action */ },
                { error ->
                    Log.e(TAG, "Failed to load native ad: $error")
                }
            )
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        isDialogShowing = false
    }

    @SuppressLint("InflateParams")
    fun show(onConfirm: () -> Unit, onCancel: () -> Unit) {
        if (isDialogShowing) { // If the dialog is already showing, do nothing
            return
        }

        dialog = Dialog(activity).apply {
            setContentView(R.layout.dialog_layout)
        }

        // Prevent the dialog from being cancelled when touching outside of it
        dialog?.setCancelable(false)

        // Adjust the dialog size
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        loadNativeAd(dialog?.findViewById<FrameLayout>(R.id.nativeLayout))

        dialog?.findViewById<Button>(R.id.yes_button)?.setOnClickListener {
            onConfirm()
            dialog?.dismiss()
        }

        dialog?.findViewById<Button>(R.id.no_button)?.setOnClickListener {
            onCancel()
            dialog?.dismiss()
        }
        // Opens the app's store listing through ACTION_VIEW. It then reports the choice to the
        // caller as a cancel before closing.
        dialog?.findViewById<Button>(R.id.rate_us)?.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nordatec.allgr")))
            onCancel()
            dialog?.dismiss()
        }
        dialog?.setOnDismissListener {
            isDialogShowing = false // Reset the flag when the dialog is dismissed
        }

        dialog?.show()
        isDialogShowing = true // Set the flag to true when the dialog is shown
    }
}
