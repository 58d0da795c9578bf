package com.nordatec.allgr.webactivities

import android.content.Context
import android.content.Intent

class SocialMediaShare(private val context: Context) {

    /**
     * Offers the text as plain text to every app that takes ACTION_SEND, through a chooser.
     */
    fun share(text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(intent, "Share via"))
    }
}
