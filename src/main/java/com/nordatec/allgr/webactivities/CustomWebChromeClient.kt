/*
 * Connects a WebView's browser-chrome events to the hosting screen. A finished page load dismisses
 * a progress dialog, fullscreen video and non-dialog popup windows are shown in the shared
 * fullscreenContainer, and file-picker requests go to fileChooser. Popup WebViews are built here
 * and given this same client, so their own popups and close requests come back here. A null
 * activity skips the progress dialog and the system UI flags, while the container still works.
 */
package com.nordatec.allgr.webactivities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

class CustomWebChromeClient(
    private val activity: Activity?,
    private val fullscreenContainer: FrameLayout,
    private val fileChooser: FileChooser
    ) : WebChromeClient() {

    private val progressDialog: CustomProgressDialog? =
        activity?.let { CustomProgressDialog(it) }


    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Only a value of exactly 100 dismisses; any lower value leaves the dialog as it is.
        if (newProgress == 100) {
            progressDialog?.dismiss()
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        fullscreenContainer.addView(view)
        fullscreenContainer.visibility = View.VISIBLE
        // Enable fullscreen mode
        activity?.window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        // This clears every child of the container, so a popup WebView placed there by
        // displayNewWebView is removed along with the fullscreen view.
        fullscreenContainer.removeAllViews()
        fullscreenContainer.visibility = View.GONE
        // Disable fullscreen mode
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(context: Context): WebView {
        val newWebView = WebView(context)
        newWebView.settings.javaScriptEnabled = true
        newWebView.settings.setSupportMultipleWindows(true)
        // Lets window.close() in the popup reach onCloseWindow.
        newWebView.webChromeClient = this
        return newWebView
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val context = view?.context
        val newWebView = createWebView(context!!)
        // The new WebView must be handed to the transport and the message sent before returning
        // true, or the popup has no view to load into.
        val transport = resultMsg?.obj as? WebView.WebViewTransport
        transport?.webView = newWebView
        resultMsg?.sendToTarget()

        // Dialog-type windows open in their own Dialog instead of in the container.
        if (isDialog) {
            val dialog = Dialog(view!!.context)
            dialog.setContentView(newWebView)
            dialog.show()
        } else {
            val result = view?.hitTestResult
            // When the user tapped a link, the anchor's URL is also loaded directly. Without a tap
            // the hit test result is an older one.
            if (isUserGesture && result?.type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                val newUrl = result.extra
                if (!newUrl.isNullOrBlank()) {
                    newWebView.loadUrl(newUrl)
                }
            }
             displayNewWebView(newWebView)
        }

        return true
    }

    private fun displayNewWebView(newWebView: WebView) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        fullscreenContainer.addView(newWebView, layoutParams)
        fullscreenContainer.visibility = View.VISIBLE
    }

    override fun onCloseWindow(window: WebView) {
        // For a popup shown by displayNewWebView the parent is fullscreenContainer, so the popup
        // is detached from it; the container's visibility is left unchanged.
        val parent = window.parent as ViewGroup
        parent.removeView(window)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        fileChooser.openFileChooser(null, filePathCallback, fileChooserParams?.acceptTypes?.singleOrNull())
        // Returning true means this side now owns filePathCallback, which must be answered, with
        // null to cancel.
        return true
    }


}
