package com.nordatec.allgr.webactivities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.nordatec.allgr.R

class ChromeCustomTabHelper(private val context: Context) {

    private fun isBrowserAvailable(packageName: String): Boolean {
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        return intent != null
    }

    fun openUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.theme_color)) // Set the toolbar color
            .build()
        // Open the URL in Chrome
        customTabsIntent.intent.setPackage("com.android.chrome")
        // NEW_TASK lets a context that is not an Activity start the tab.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // With the package pinned, launchUrl throws when com.android.chrome is absent. The
        // exception is swallowed so the check below can fall back.
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            // Chrome is not installed; the fallback below opens the URL instead
        }

        // If Chrome is not available, open the URL using the default browser
        if (!isBrowserAvailable("com.android.chrome")) {
            // This is reached only when com.android.chrome has no launch intent. Any app that
            // handles ACTION_VIEW then opens the URL.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
