/*
 * Connects a WebView file-picker request to the system content picker. openFileChooser stores the
 * caller's callbacks and starts ACTION_GET_CONTENT under request code 1. The hosting Activity must
 * forward its onActivityResult here so the chosen Uri reaches the stored callbacks. Both callbacks
 * are cleared after each matching result, so each request is answered once.
 */
package com.nordatec.allgr.webactivities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

class FileChooser(private val activity: Activity) {
    /**
     * Either callback or both may be set. Each one that is non-null receives the result.
     */
    private var uploadMsg: ValueCallback<Uri>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    companion object {
        const val FILE_CHOOSER_RESULT_CODE = 1
    }

    /**
     * Other request codes are ignored. A cancelled pick, or a result with no data Uri, delivers
     * null to both callbacks.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.data

                if (result != null) {
                    uploadMsg?.onReceiveValue(result)
                    filePathCallback?.onReceiveValue(arrayOf(result))
                } else {
                    uploadMsg?.onReceiveValue(null)
                    filePathCallback?.onReceiveValue(null)
                }
            } else {
                uploadMsg?.onReceiveValue(null)
                filePathCallback?.onReceiveValue(null)
            }
            uploadMsg = null
            filePathCallback = null
        }
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>?, filePathCallback: ValueCallback<Array<Uri>>?, acceptType: String?) {
        this.uploadMsg = uploadMsg
        this.filePathCallback = filePathCallback

        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = acceptType?.takeIf { "/" in it } ?: "*/*"
        }
        activity.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE)
    }
}
