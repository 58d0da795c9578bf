/*
 * Configures a WebView once, entirely from the constructor. It turns on forced dark rendering
 * where supported, enables first- and third-party cookies, and loads inline HTML. It then installs
 * a default WebChromeClient and applies a long list of WebSettings. Because the work runs in init,
 * settings are in place as soon as the object exists. The class requires API 23 or later.
 */
package com.nordatec.allgr.webactivities

import android.annotation.SuppressLint
import android.os.Build
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.annotation.RequiresApi
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

/**
 * Holds no state besides the WebView. Constructing it is the whole API, and like any WebView
 * access this must happen on the main thread.
 */
@RequiresApi(Build.VERSION_CODES.M)
class WebViewSettingsInitializer(private val webView: WebView) {

    init {
        setupWebSettings()
    }




    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebSettings(){
        // FORCE_DARK availability depends on the installed WebView version, not the API level.
        // Devices without it keep normal rendering.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
        }

        // Support third-party cookies
        val cookieManager = CookieManager.getInstance()
        // Accepting cookies is process-wide through the singleton CookieManager, while third-party
        // acceptance is set per WebView.
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        // Set up JavaScript to support horizontal scrolling
        val htmlString = """
<html>
<head>
    <title>Horizontal Slider</title>
    <style>
        .slider-container {
            width: 100%;
            overflow-x: auto;
            white-space: nowrap;
        }
        .slide {
            display: inline-block;
            width: 300px;
            height: 200px;
            margin-right: 10px;
            background-color: #f0f0f0;
        }
    </style>
</head>
<body>
    <div class="slider-container">
        <div class="slide">Slide 1</div>
        <div class="slide">Slide 2</div>
        <div class="slide">Slide 3</div>
    </div>
    <script>
        var sliderContainer = document.querySelector('.slider-container');
        var startX, startY;
        sliderContainer.addEventListener('touchstart', function(e) {
            startX = e.touches[0].clientX;
            startY = e.touches[0].clientY;
        });
        sliderContainer.addEventListener('touchmove', function(e) {
            var deltaX = startX - e.touches[0].clientX;
            var deltaY = startY - e.touches[0].clientY;
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                e.preventDefault();
                sliderContainer.scrollLeft += deltaX;
            }
        });
    </script>
</body>
</html>
    """.trimIndent()



        // Load the HTML string
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null)


        webView.settings.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.110 Safari/537.36" // Set a desktop user-agent string

        webView.settings.userAgentString = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/123.0.6312.118 Mobile Safari/537.36" // Set a mobile user-agent string

        val html = """<html><body>'%23' is the percent code for ‘#‘ </body></html>"""
        // loadData with the base64 encoding expects Base64 text. Encoding keeps characters such as
        // # and % in the markup from being read as URL syntax.
        val encodedHtml = Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)
        webView.loadData(encodedHtml, "text/html", "base64")


        // Set WebChromeClient to handle JavaScript dialogs
        webView.webChromeClient = WebChromeClient()

        // Apply settings to the WebView
        val webSettings = webView.settings
        // JavaScript must be on for the scripts that CustomWebViewClient.onPageFinished injects
        // and for the inline page's touch handlers.
        webSettings.javaScriptEnabled = true
        // Enables localStorage and sessionStorage for pages.
        webSettings.domStorageEnabled = true
        // Lets media start playing without a tap.
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.setGeolocationEnabled(true)
        webView.fitsSystemWindows = true
        webSettings.saveFormData = true
        webSettings.savePassword = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Keeps page text at 100 percent regardless of the system font scale.
        webSettings.textZoom = 100
        webSettings.supportMultipleWindows()
        webSettings.loadWithOverviewMode = true
        // With wide viewport off, the viewport meta tag is ignored and the layout width equals the
        // view width.
        webSettings.useWideViewPort = false
        // Pinch zoom works, and the on-screen zoom buttons stay hidden.
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.databaseEnabled = true
        webSettings.defaultFixedFontSize = 16
        webSettings.defaultFontSize = 16
        webSettings.defaultTextEncodingName = "UTF-8"
        webSettings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
        webSettings.loadsImagesAutomatically = true
        webSettings.minimumFontSize = 8
        webSettings.minimumLogicalFontSize = 8
        // Blocks http subresources on https pages.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.sansSerifFontFamily = "sans-serif"
        webSettings.serifFontFamily = "serif"
        webSettings.standardFontFamily = "sans-serif"
        webSettings.saveFormData = true
        webSettings.savePassword = true
        // Uses the cache according to the usual HTTP caching rules.
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

    }

}
