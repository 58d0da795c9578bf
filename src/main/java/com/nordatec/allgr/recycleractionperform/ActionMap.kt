/*
 * Maps the integer keys 0 to 21 to click handlers that open pages, share text or start screens,
 * all through the Context given to the constructor. Most keys send a URL from ConstantsUrls to
 * WebviewActivity through the startWebviewActivity extension. The other keys use an ACTION_VIEW
 * intent, the Chrome Custom Tab helper, FacebookPageHelper, SocialMediaShare or a wa.me link. A
 * caller looks up a key in actionMap and invokes the lambda it gets back. A key outside 0 to 21
 * gives null from the map, so nothing runs.
 */
package com.nordatec.allgr.recycleractionperform

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.nordatec.allgr.AboutActivity
import com.nordatec.allgr.FacebookPageHelper
import com.nordatec.allgr.admob.LoadandShowInterAmol
import com.nordatec.allgr.webactivities.ChromeCustomTabHelper
import com.nordatec.allgr.webactivities.SocialMediaShare
import com.nordatec.allgr.webactivities.WebviewActivity
import java.net.URLEncoder

class ActionMap(private val context: Context?) {

    private val chromeCustomTabHelper = context?.let { ChromeCustomTabHelper(it) }
    /**
     * The cast needs the context to be an Activity. Any other Context, or null, makes the
     * constructor throw.
     */
    private val loadAndShowInterAmol = LoadandShowInterAmol(context as Activity)

    /**
     * Callers must be on API 26 or later, or guard the lookup, before reading this map. Keys 0 to
     * 12 and 19 to 21 open the in-app web screen. The other keys leave the app or start
     * AboutActivity.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    val actionMap = mapOf<Int, () -> Unit>(
        // Initialize the map with actions
        0 to {
            context?.startWebviewActivity(ConstantsUrls.governmentResolutions)
        },
        1 to {
            context?.startWebviewActivity(ConstantsUrls.marathibhashavibhaag)
        },
        2 to {
            context?.startWebviewActivity(ConstantsUrls.localFundAuditImportantGr)
        },
        3 to {
            context?.startWebviewActivity(ConstantsUrls.localFundAuditUsefulForms)
        },
        4 to {
            context?.startWebviewActivity(ConstantsUrls.tribalDevelopmentImportantGrs)
        },
        5 to {
            context?.startWebviewActivity(ConstantsUrls.maharashtraPdfList)
        },
        6 to {
            context?.startWebviewActivity(ConstantsUrls.ruralDevelopmentGrAndActs)
        },
        7 to {
            context?.startWebviewActivity(ConstantsUrls.townPlanningCirculars)
        },
        8 to {
            context?.startWebviewActivity(ConstantsUrls.localFundAuditHome)
        },
        9 to {
            context?.startWebviewActivity(ConstantsUrls.healthGrAndCirculars)
        },
        10 to {
            context?.startWebviewActivity(ConstantsUrls.slumRehabilitationCirculars)
        },
        11 to {
            context?.startWebviewActivity(ConstantsUrls.maharashtraMarathiSite)
        },
        12 to {
            context?.startWebviewActivity(ConstantsUrls.pdfTool)
        },
        13 to {
            // This key hands the store listing to the system, not to the web screen. If no app can
            // handle it, startActivity throws ActivityNotFoundException, and nothing here catches
            // it.
            openUrl(ConstantsUrls.update)
        },
        14 to {
            // The helper is null only when context is null, so in that case this key does nothing.
            chromeCustomTabHelper?.openUrl(ConstantsUrls.allapps)
        },
        15 to {
            shareApp()
        },
        16 to {
            context?.startActivity(Intent(context, AboutActivity::class.java))
        },
        17 to {
            context?.let { FacebookPageHelper.openFacebookPage(it, ConstantsUrls.Facebook) }
        },
        18 to {
            whatsapp()
        },


        19 to {
            context?.startWebviewActivity(ConstantsUrls.privacyPolicy)
        },
        20 to {

            context?.startWebviewActivity(ConstantsUrls.desclaimer)


        },
        21 to {
            context?.startWebviewActivity(ConstantsUrls.TermsCondition)
        }
    )

    /**
     * Any app that handles the link gets the first chance. The Custom Tab fallback runs only when
     * no app resolves the intent.
     */
    private fun openFacebookGroup() {
        val uri = Uri.parse(ConstantsUrls.Facebook)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the link, open in Chrome Custom Tab
            openFacebookGroupInChromeCustomTab()
        }
    }

    private fun openFacebookGroupInChromeCustomTab() {
        // When there is no helper, the user gets a toast instead of a silent no-op.
        chromeCustomTabHelper?.let { helper ->
            helper.openUrl(ConstantsUrls.Facebook)
        } ?: run {
            // Fallback message if Chrome Custom Tab is not available
            showToast("Please install a browser to view the Facebook group.")
        }
    }


    private fun openPrivacyPolicy() {
        chromeCustomTabHelper?.let { helper ->
            helper.openUrl("")
        } ?: run {
            showError("Error: Chrome Custom Tab helper is not available.")
        }
    }

    /**
     * Unlike startWebviewActivity, this lets the system pick the app and does not catch a missing
     * handler.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)
    }


    private fun shareApp() {
        // The receiver of apply is the non-null context, so SocialMediaShare gets a Context and
        // not a nullable value.
        context?.apply {
            SocialMediaShare(this).share(ConstantsUrls.shareApp)
        }
    }

    private fun showError(message: String) {
        // This guards against a null context, while showToast passes context to Toast directly.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Written as a Context extension so the map lambdas can call it through context?. and skip it
     * on null. The receiving screen has to read the same ARG_URL key.
     */
    private fun Context.startWebviewActivity(url: String) {
        val intent = Intent(this, WebviewActivity::class.java)
        intent.putExtra("ARG_URL", url)
        startActivity(intent)
    }

    private fun whatsapp() {
        // The greeting is joined to the message and then URL-encoded as UTF-8, so spaces become +
        // and each newline becomes %0A inside the text query parameter.
        val url =
            "https://wa.me/910000000000?text=${URLEncoder.encode("Hello, " + ConstantsUrls.WhatsAppMessage, "UTF-8")}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)
    }
}
