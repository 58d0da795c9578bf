/*
 * Robolectric tests of WebviewActivity, opened with ARG_URL set to a start page, and of the
 * WebViewClient and CustomWebChromeClient it installs on its WebView. The tests take the clients
 * from the WebView's shadow and call them directly. shouldOverrideUrlLoading routes links by kind,
 * shouldInterceptRequest blanks an ad host, the page callbacks drive a progress dialog, and the
 * chrome client handles the file chooser, full-screen views and popups in fullscreenContainer. The
 * bar buttons and the download listener are checked through the URL loaded last, the next started
 * intent and the requested orientation.
 */
package com.nordatec.allgr.webactivities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.nordatec.allgr.R
import com.nordatec.allgr.click
import com.nordatec.allgr.idle
import com.nordatec.allgr.idleUntil
import com.nordatec.allgr.latestDialog
import com.nordatec.allgr.nextStarted
import com.nordatec.allgr.startedIntents
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebScreenTest {

    private lateinit var activity: WebviewActivity
    private lateinit var webView: WebView

    @Before
    fun open() {
        // An explicit intent for WebviewActivity, carrying the page to load as ARG_URL.
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.nordatec.allgr", WebviewActivity::class.java.name)
            .putExtra(WebviewActivity.ARG_URL, "https://gr.example/list")
        activity = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
        webView = activity.findViewById(R.id.webView)
        idle()
        startedIntents()
    }

    /**
     * A minimal GET request for the clients; mainFrame false marks a navigation inside a frame.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsItsUrlAndTheBarButtonsWork() {
        assertEquals("https://gr.example/list", shadowOf(webView).lastLoadedUrl)
        // The WebView refuses http content inside https pages.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        webView.loadUrl("https://gr.example/other")
        // Home returns to the ARG_URL page, not to the page last loaded.
        activity.click(R.id.homeText)
        assertEquals("https://gr.example/list", shadowOf(webView).lastLoadedUrl)

        activity.click(R.id.shareText)
        assertTrue(nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("GR"))
        activity.click(R.id.screenText)
        // The screen button asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        // The listener receives the URL, user agent, content disposition, MIME type and length.
        // The download leaves the app as an intent with the URL as its data.
        shadowOf(webView).downloadListener.onDownloadStart("https://gr.example/a.zip", "", "", "application/zip", 1)
        assertEquals("https://gr.example/a.zip", nextStarted()!!.dataString)

        activity.click(R.id.backText)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksAreRoutedByKind() {
        val client = shadowOf(webView).webViewClient
        // This .pdf link is taken over (true) and opens PdfViewFragment in pdfreplaceLayout
        // instead of loading in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://gr.example/files/gr-12.pdf")))
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.pdfreplaceLayout) is PdfViewFragment)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Your Network Error" } // the fragment's download ends here

        // The tel:, mailto:, market: and intent: links each leave the app as an intent; only the
        // tel one is checked for ACTION_VIEW.
        client.shouldOverrideUrlLoading(webView, request("tel:0200000000"))
        assertEquals(Intent.ACTION_VIEW to "tel:0200000000", nextStarted()!!.let { it.action to it.dataString })
        client.shouldOverrideUrlLoading(webView, request("mailto:gr@example.com"))
        assertEquals("mailto:gr@example.com", nextStarted()!!.dataString)
        client.shouldOverrideUrlLoading(webView, request("market://details?id=x.y"))
        assertEquals("market://details?id=x.y", nextStarted()!!.dataString)
        client.shouldOverrideUrlLoading(webView, request("intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"))
        // An intent: link is parsed into a full Intent, which keeps its package and gains the
        // BROWSABLE category.
        val parsed = nextStarted()!!
        assertEquals("com.example.scan", parsed.`package`)
        assertTrue(parsed.hasCategory(Intent.CATEGORY_BROWSABLE))

        // An ordinary https link in the main frame loads in the same WebView.
        client.shouldOverrideUrlLoading(webView, request("https://gr.example/next"))
        assertEquals("https://gr.example/next", shadowOf(webView).lastLoadedUrl)
        // A frame's own navigation stays in the frame.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://ads.example/frame", mainFrame = false)))
        assertEquals("https://gr.example/next", shadowOf(webView).lastLoadedUrl)

        // A doubleclick.net request is answered with an empty body. Returning null for other hosts
        // lets the WebView fetch them itself.
        assertEquals(0, client.shouldInterceptRequest(webView, request("https://ad.doubleclick.net/x.js"))!!.data.available())
        assertNull(client.shouldInterceptRequest(webView, request("https://gr.example/app.js")))
    }

    @Test
    fun progressDialogRunsFromPageStartToFinish() {
        val client = shadowOf(webView).webViewClient
        // The WebViewClient shows a ProgressDialog when a page starts and dismisses it when the
        // page finishes.
        client.onPageStarted(webView, "https://gr.example/list", null)
        idle()
        val dialog = latestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        client.onPageFinished(webView, "https://gr.example/list")
        idle()
        assertFalse(dialog.isShowing)

        // The chrome client's own dialog: partial progress leaves it shown, 100 dismisses it.
        val chrome = shadowOf(webView).webChromeClient!!
        (CustomWebChromeClient::class.java.getDeclaredField("progressDialog").apply { isAccessible = true }
            .get(chrome) as CustomProgressDialog).show(message = "Loading...")
        idle()
        val chromeDialog = latestDialog()
        assertTrue(chromeDialog !== dialog && chromeDialog.isShowing)
        chrome.onProgressChanged(webView, 50)
        idle()
        assertTrue(chromeDialog.isShowing)
        chrome.onProgressChanged(webView, 100)
        idle()
        assertFalse(chromeDialog.isShowing)
    }

    @Test
    fun fileChooserHandsThePickToThePage() {
        val chrome = shadowOf(webView).webChromeClient!!
        var picked: Array<Uri>? = arrayOf()
        val callback = ValueCallback<Array<Uri>> { picked = it }
        // Returning true tells the WebView the chooser is handled; the pick is asked for with
        // ACTION_GET_CONTENT, started for a result.
        assertTrue(chrome.onShowFileChooser(webView, callback, null))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)

        val file = Uri.parse("content://docs/gr.pdf")
        // An OK result with data hands the page an array holding that one URI.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked)

        chrome.onShowFileChooser(webView, callback, null)
        // A cancel hands the page null, which the WebView takes as no file chosen.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(picked)

        picked = arrayOf()
        chrome.onShowFileChooser(webView, callback, null)
        // A result under request code 7 gives the page no file: picked is still the empty array
        // set above.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(0, picked!!.size)
    }

    @Test
    fun newWindowsAndFullScreenViewsUseTheContainer() {
        val chrome = shadowOf(webView).webChromeClient!!
        val container = activity.findViewById<FrameLayout>(R.id.fullscreenContainer)
        val video = android.view.View(activity)
        // A full-screen view is shown in the container, which is made visible; hiding the view
        // empties the container again.
        chrome.onShowCustomView(video, null)
        assertEquals(android.view.View.VISIBLE, container.visibility)
        chrome.onHideCustomView()
        assertEquals(0, container.childCount)

        // As WebView requires, the message for onCreateWindow carries a WebViewTransport in obj,
        // for the new window to be set on.
        val message = android.os.Message.obtain(android.os.Handler(android.os.Looper.getMainLooper()))
        message.obj = webView.WebViewTransport()
        assertTrue(chrome.onCreateWindow(webView, false, true, message))
        // The popup is a new WebView added as the container's first child.
        val popup = container.getChildAt(0) as WebView
        assertEquals(android.view.View.VISIBLE, container.visibility)
        // The popup's window.close() comes back to this client, which removes it.
        assertTrue(shadowOf(popup).webChromeClient === chrome)
        chrome.onCloseWindow(popup)
        assertEquals(0, container.childCount)
    }
}
