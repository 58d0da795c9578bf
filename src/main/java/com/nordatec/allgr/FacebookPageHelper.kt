/*
 * Opens a page URL in a dedicated app when that app's package is installed, and otherwise in a
 * Custom Tab tinted with colorPrimary. openFacebookPage probes the package manager, and the
 * exception thrown for a missing package selects the fallback. Each of the two open helpers
 * catches and prints its own errors.
 */
package com.nordatec.allgr

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

object FacebookPageHelper {
    private fun openFacebookPageInApp(context: Context, facebookPageUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(facebookPageUrl))
            // Pinning the package means startActivity throws rather than showing a chooser if that
            // app can't handle the URL. That error is only printed here.
            intent.setPackage("com.facebook.katana") // Facebook app package name
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openFacebookPageInChromeCustomTab(context: Context, facebookPageUrl: String) {
        try {
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary)) // Set the toolbar color
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(context, Uri.parse(facebookPageUrl))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openFacebookPage(context: Context, facebookPageUrl: String) {
        try {
            val packageManager: PackageManager = context.packageManager
            // Only the exception matters here: getPackageInfo throws NameNotFoundException for a
            // missing package, and that routes the call to the custom tab.
            packageManager.getPackageInfo("com.facebook.katana", 0) // Check if Facebook app is installed
            openFacebookPageInApp(context, facebookPageUrl)
        } catch (e: Exception) {
            // Facebook app is not installed
            openFacebookPageInChromeCustomTab(context, facebookPageUrl)
        }
    }
}
