/*
 * Routes navigation and resource loading for a WebView. shouldOverrideUrlLoading sorts each
 * main-frame URL by prefix or suffix, then hands it to another app through an Intent, opens it in
 * a PDF fragment, or loads it in the same view. shouldInterceptRequest answers ad requests with
 * AdsBlocker's empty response before any network fetch. onPageStarted and onPageFinished bracket
 * each load with one lazily built progress dialog. onPageFinished also injects scripts that send
 * .pdf link taps to window.android.downloadPdf and turn horizontal swipes into body scrolling.
 */
package com.nordatec.allgr.webactivities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.net.toUri
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.nordatec.allgr.FacebookPageHelper
import com.nordatec.allgr.R

import java.io.ByteArrayInputStream
import java.net.MalformedURLException
import java.net.URISyntaxException

/**
 * context starts every outgoing activity in the routing below. fragmentManager must own a
 * container with id R.id.pdfreplaceLayout for PDF links to open.
 */
class CustomWebViewClient(private val context: Context,

                          private val fragmentManager: FragmentManager

) : WebViewClient() {

    /**
     * Built on first use. The same instance is shown in onPageStarted and dismissed in
     * onPageFinished, so overlapping loads share one dialog.
     */
    private val progressDialog: CustomProgressDialog by lazy {
        CustomProgressDialog(context)
    }

    @Deprecated("Deprecated in Java", ReplaceWith("super.onReceivedError(view, errorCode, description, failingUrl)", "android.webkit.WebViewClient"))
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
    }

    /**
     * Turns an intent: URI into an Intent that can only reach activities in the browsable
     * category. Clearing component and selector removes any explicit target named in the URI.
     * Masking out the four URI-grant flags keeps every other flag. For example, NEW_TASK plus
     * GRANT_READ leaves only NEW_TASK. A malformed URI throws URISyntaxException, which both
     * callers catch.
     */
    private fun parseBrowsableIntent(url: String): Intent {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return intent
    }

    /**
     * A malformed URI is logged and an Intent that no activity accepts is dropped, so the caller
     * gets no signal in either case.
     */
    private fun startIntentUrl(context: Context?, url: String) {
        try {
            val intent = parseBrowsableIntent(url)
            intent?.let { context?.startActivity(it) }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            // No activity can handle the intent
        }
    }


    /**
     * A null body becomes an empty stream, so WebView always receives a readable response.
     */
    private fun createWebResourceResponse(mimeType: String, encoding: String, data: ByteArray?): WebResourceResponse {
        val inputStream = ByteArrayInputStream(data ?: byteArrayOf())
        return WebResourceResponse(mimeType, encoding, inputStream)
    }

    private fun getAppPackageFromUrl(url: String): String? {
        return when {
            url.startsWith("https://www.whatsapp.com/") || url.startsWith("https://wa.me/") -> "com.whatsapp"
            url.startsWith("https://www.facebook.com/") -> "com.facebook.katana"
            url.startsWith("https://play.google.com/") -> "com.android.vending"
            else -> null
        }
    }

    /**
     * If the mapped package is installed, the URL is opened pinned to that app. Otherwise the URL
     * goes through startIntentUrl. For a plain https or mailto URL, Intent.parseUri yields an
     * ACTION_VIEW Intent for that URI.
     */
    private fun handleAppUrl(context: Context?, url: String) {
        val appPackage = getAppPackageFromUrl(url)
        if (appPackage != null && isAppInstalled(context, appPackage)) {
            openUrlInApp(context, url, appPackage)
        } else {
            startIntentUrl(context, url)
        }
    }

    private fun handleDeepLink(context: Context?, url: String) {
        try {
            val mainIntent = Intent(Intent.ACTION_VIEW, url.toUri())
            context?.startActivity(mainIntent)
        } catch (e: MalformedURLException) {
        }
    }

    /**
     * The Intent is started from the WebView's own context, so a null view starts nothing. If no
     * activity accepts the URI, the Play Store web page opens instead.
     */
    private fun handleMarketUrl(view: WebView?, url: String) {
        try {
            //for opening market links on the play store app
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            view?.context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            //no play store installed on the device
            openPlayStoreWebPage(view)
        }
    }

    private fun isAdultWebsite(url: String): Boolean {
        return url.contains("porn", ignoreCase = true)
    }

    /**
     * Asks PackageManager for the package info: NameNotFoundException means not installed, and a
     * null context also counts as not installed. On Android 11 and later, the lookup only finds
     * packages visible to this app.
     */
    private fun isAppInstalled(context: Context?, appPackage: String): Boolean {
        context ?: return false
        val packageManager = context.packageManager
        return try {
            packageManager.getPackageInfo(appPackage, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }


    private fun openFacebookProfile(context: Context?, url: String) {
        try {
            context?.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        } catch (e: ActivityNotFoundException) {
        }
    }

    private fun openLinkInBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No browser found to open link", Toast.LENGTH_LONG).show()
        }
    }

    private fun openLinkInChrome(context: Context, url: String) {
        var intent = Intent(Intent.ACTION_VIEW, url.toUri())
        intent.setPackage("com.android.chrome")
        if (intent.resolveActivity(context.packageManager) == null) {
            intent = Intent(Intent.ACTION_VIEW, url.toUri()) // Retry without Chrome package
            if (intent.resolveActivity(context.packageManager) == null) {
                // Handle the case where no browser is found
                Toast.makeText(context, "No browser found to open link", Toast.LENGTH_LONG).show()
                return
            }
        }
        context.startActivity(intent)
    }

    /**
     * Replaces whatever is in R.id.pdfreplaceLayout with a new PdfViewFragment and adds the change
     * to the back stack, so Back returns to the web page. commit() runs asynchronously and throws
     * if the host has already saved its state.
     */
    private fun openPdfViewFragment(pdfUrl: String) {
        val pdfViewFragment = PdfViewFragment.newInstance(pdfUrl)
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.pdfreplaceLayout, pdfViewFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    /**
     * NEW_TASK lets this start from a WebView context that is not an Activity.
     */
    private fun openPlayStoreWebPage(view: WebView?) {
        // Open the Play Store website URL
        val intent = Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/".toUri())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        view?.context?.startActivity(intent)
    }

    /**
     * Called only after isAppInstalled succeeded. An ActivityNotFoundException from startActivity
     * propagates to the caller.
     */
    private fun openUrlInApp(context: Context?, url: String, appPackage: String) {
        context ?: return
        val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
            setPackage(appPackage)
        }
        context.startActivity(intent)
    }


    private fun openWhatsAppChat(context: Context?, url: String) {
        try {
            context?.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * The dialog is dismissed first so it closes even if script injection fails. The first script
     * sets onclick on each anchor whose href ends in .pdf: a tap calls window.android.downloadPdf,
     * and returning false cancels the navigation. Anchors added to the page after this runs are
     * not covered.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progressDialog.dismiss()

        // Enable third-party cookies
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)

        // Inject JavaScript to intercept PDF links and call the Android method
        view?.evaluateJavascript(
            """
            javascript:(function() { 
                var links = document.getElementsByTagName('a');
                for(var i=0; i<links.length; i++) {
                    if(links[i].href.endsWith('.pdf')) {
                        links[i].onclick = function() {
                            window.android.downloadPdf(this.href);
                            return false;
                        }
                    }
                }
            })();
            """
        ) {}
        // Records where the touch starts. On each move where horizontal travel beats vertical (for
        // example dx 40 against dy 10), it cancels default handling and shifts body.scrollLeft by
        // dx. Mostly vertical moves scroll normally.
        view?.evaluateJavascript(
            """
            var startX, startY;
            document.querySelector('body').addEventListener('touchstart', function(e) {
                startX = e.touches[0].clientX;
                startY = e.touches[0].clientY;
            });
            document.querySelector('body').addEventListener('touchmove', function(e) {
                var deltaX = startX - e.touches[0].clientX;
                var deltaY = startY - e.touches[0].clientY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    e.preventDefault();
                    document.body.scrollLeft += deltaX;
                }
            });
            """
        ) { }
    }

    /**
     * Shown at the start of each page load and paired with the dismiss in onPageFinished.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        progressDialog.show(message = "Loading...")
    }

    /**
     * Runs on a WebView background thread for every resource, not just pages. Any URL that
     * AdsBlocker.isAd accepts gets an empty response instead of a network fetch. Everything else
     * returns the default, so WebView loads it normally.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val url = request?.url?.toString()
        // A null request or URL skips all checks and falls through to the default handling.
        if (request != null && url != null) {
            // Handle connection resets on main-frame redirects
            if (request.isForMainFrame && request.isRedirect) {
                val failingUrl = request.url.toString()
                if (failingUrl.contains("net::ERR_CONNECTION_RESET", ignoreCase = true)) {
                    val response = "Connection Reset Error The page could not be loaded due to a connection reset."
                    return createWebResourceResponse("text/html", "UTF-8", response.toByteArray())
                }
            }

            // Intercept the request only if it's for ad domains
            if (AdsBlocker.isAd(url)) {
                return AdsBlocker.createEmptyResponse()
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        if (request != null) {
            if (!request.isForMainFrame) {
                // A frame inside the page navigates itself.
                return false
            }
        }

        // Handle other URLs
        return when {
            // Only the https forms have a package mapping, so a URL starting with the whatsapp
            // scheme always goes through startIntentUrl.
            url.startsWith("https://www.whatsapp.com") || url.startsWith("https://wa.me") || url.startsWith("whatsapp") -> {
                // Open the WhatsApp app or WhatsApp Web using the wa.me URL scheme
                handleAppUrl(context, url)
                true
            }

            // FacebookPageHelper decides how these pages open; this client only claims the
            // navigation.
            url.startsWith("https://www.facebook.com") || url.startsWith("https://www.m.facebook.com") -> {
                FacebookPageHelper.openFacebookPage(context, url)
                true
            }

            url.startsWith("https://play.google.com") -> {
                handleAppUrl(context, url)
                true
            }

            // mailto: has no package mapping, so handleAppUrl passes it to startIntentUrl, which
            // builds a view Intent for the address.
            url.startsWith("mailto:") -> {
                // Open the email client for email addresses
                handleAppUrl(context, url)
                true
            }

            // Tries the store app first in a new task. If nothing handles market:, the Play Store
            // web page opens instead.
            url.startsWith("market:") -> {
                try {
                    //for opening market links on the play store app
                    val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                } catch (e: ActivityNotFoundException) {
                    //no play store installed on the device
                    openPlayStoreWebPage(view)
                    view?.loadUrl(url)
                    true
                }
            }

            // Each of these prefixes goes to handleMarketUrl, which views the URI in an external
            // app and opens the Play Store page when nothing accepts it.
            url.startsWith("tel:") || url.startsWith("tg:") || url.startsWith("https://web.telegram.org/") || url.startsWith(
                " https://telegram.org/"
            ) || url.startsWith("https://desktop.telegram.org/") || url.startsWith("https://t.me/telegram") || url.startsWith(
                "tg://"
            ) -> {
                // Open the dialer for phone numbers
                handleMarketUrl(view, url)
                true
            }


            // Only URLs whose full text ends in .pdf match, so file.pdf?dl=1 falls through to the
            // http branch.
            url.endsWith(".pdf") -> {
                openPdfViewFragment(url)
                true
            }

            // On a successful launch the navigation ends there. With no handler, the navigation is
            // still claimed and dropped. A malformed URI is logged and then handed to loadUrl.
            url.startsWith("intent:") -> {
                try {
                    val intent = parseBrowsableIntent(url)
                    intent?.let {
                        context.startActivity(it)
                        return true
                    }
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                } catch (e: ActivityNotFoundException) {
                    // No application can handle this intent
                    return true
                }

                view?.loadUrl(url)
                true
            }

            url.startsWith("http") -> {
                // Load the URL within the WebView
                view?.loadUrl(url)
                true
            }

            else -> {
                // Handle other URLs
                view?.loadUrl(url)
                true
            }
        }

    }

}
