/*
 * Hosts a WebView that loads the URL passed in the launching intent and surrounds it with six text
 * buttons: home, exit, back, reload, share and orientation toggle. onCreate must find the WebView
 * and build the FileChooser before initializeWebView runs, because the chrome client is given that
 * chooser. Results from other activities are passed to the chooser. Both the system back key and
 * the back button step through WebView history before closing. Scrolling and several button clicks
 * call the interstitial helper, and a banner ad is loaded into its own container.
 */
package com.nordatec.allgr.webactivities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textview.MaterialTextView
import com.nordatec.allgr.R
import com.nordatec.allgr.admob.LoadandShowInterAmol
import com.nordatec.allgr.admob.loadBannerAd
import com.nordatec.allgr.ads.Constants

import java.net.URISyntaxException

@SuppressLint("SetJavaScriptEnabled")
class WebviewActivity : AppCompatActivity() {


    private lateinit var webView: WebView


   private  val loadAndShowInterAmol= LoadandShowInterAmol(this)
    private lateinit var fileChooser: FileChooser
    private lateinit var progressDialog: CustomProgressDialog

    private lateinit var exitButton: MaterialTextView
    private lateinit var backButton: MaterialTextView
    private lateinit var reloadButton: MaterialTextView
    private lateinit var shareButton: MaterialTextView
    private lateinit var screenButton: MaterialTextView
    private lateinit var homeButton: MaterialTextView


    companion object {

        const val ARG_URL = "ARG_URL"
        /**
         * Kept in the companion object, so it is shared by every instance of this activity and
         * survives after one is destroyed. Links followed inside the page do not update it, so
         * home returns to the last URL given to loadUrl.
         */
        private var currentUrl: String? = null
    }

    private val activity =Activity()

    private val socialMediaShare: SocialMediaShare by lazy { SocialMediaShare(this) }


    private fun startIntentUrl(url: String) {
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            if (intent != null) {
                startActivity(intent)
            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: ActivityNotFoundException) {
            // Ignored when no app can handle the intent
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun initializeWebView() {
        val webViewClient = CustomWebViewClient(this, supportFragmentManager)
        webView.webViewClient = webViewClient

        val fullscreenContainer = findViewById<FrameLayout>(R.id.fullscreenContainer)

        val webChromeClient =
            CustomWebChromeClient(this, fullscreenContainer, fileChooser)



        webView.webChromeClient = webChromeClient

        // The container starts hidden; the chrome client holds the reference and decides when it
        // is shown.
        fullscreenContainer.visibility = View.GONE

        // Fires on every scroll change, passing an empty callback to handleClick, so scrolling
        // triggers nothing beyond whatever handleClick does itself.
        webView.setOnScrollChangeListener{ _, _, _, _, _ ->
            loadAndShowInterAmol.handleClick {  }
        }

    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
        // Set after loading, so the home button reloads exactly this value.
        currentUrl = url
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result without filtering; FileChooser decides which request codes belong
        // to it.
        fileChooser.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Steps back through page history first, and only leaves the activity once there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        webView = findViewById(R.id.webView)
        // Constructed only for the work done in its constructor; the instance itself is discarded.
        WebViewSettingsInitializer(webView) // Applies the WebView settings
        fileChooser = FileChooser(this)

        exitButton = findViewById(R.id.exitText)
        backButton = findViewById(R.id.backText)
        reloadButton = findViewById(R.id.reloadText)
        shareButton = findViewById(R.id.shareText)
        screenButton = findViewById(R.id.screenText)
        homeButton = findViewById(R.id.homeText)

        val bannerLayout: FrameLayout = findViewById(R.id.bannerLayout)
        loadBannerAd(this, Constants.bannerId, bannerLayout, {}, {})
        progressDialog = CustomProgressDialog(this)

        // Downloads are not handled inside the WebView. Only the URL is passed on, and the other
        // download details are ignored.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            ChromeCustomTabHelper(this).openUrl(url)
        }

        initializeWebView()

        val url = intent.getStringExtra(ARG_URL)
        // With no extra, nothing is loaded. currentUrl keeps any value left by an earlier
        // instance, or stays null.
        if (url != null) {
            loadUrl(url)
        }

        homeButton.setOnClickListener {
            currentUrl?.let {
                loadUrl(it)
            }
            loadAndShowInterAmol.handleClick {  }
        }

        exitButton.setOnClickListener {
            // finish() does not destroy the activity immediately, so handleClick still runs
            // afterwards.
            finish()
            loadAndShowInterAmol.handleClick {  }
        }

        backButton.setOnClickListener {

            // The ad helper is called before navigating, whether the click goes back a page or
            // closes the activity.
            loadAndShowInterAmol.handleClick {  }

            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }

        reloadButton.setOnClickListener {
            webView.reload()
        }

        shareButton.setOnClickListener {
            val shareText = " राज्य शासन निर्णय - GR, \n Share And Download\n" +
                          " Government Resolutions - GR \n\n" +
                          " https://play.google.com/store/apps/details?id=com.nordatec.allgr" +
                          " \n All Important Apps " +
                          "\n https://bit.ly/3SZsZ7I "

            // The message text is fixed and does not depend on the page being shown.
            socialMediaShare.share(shareText)
        }

        screenButton.setOnClickListener {
            // Toggles between the two orientations. From portrait, the screen is locked to
            // landscape, and the next click locks it back to portrait. After the first click,
            // rotating the device no longer changes the orientation.
            requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    override fun onDestroy() {
        // These lifecycle overrides only call through to the superclass.
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
