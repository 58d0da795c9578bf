/*
 * Decides whether a URL comes from a listed ad or tracking source by substring-matching it against
 * a fixed list, and builds an empty response that can be returned to a WebView in place of such a
 * request. Both members sit in the companion object, so they are called on the class and share no
 * mutable state.
 */
package com.nordatec.allgr.webactivities

import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream

class AdsBlocker {
    companion object {
        /**
         * Entries are plain substrings, not parsed hosts. Some are bare words or carry a scheme or
         * path, and a repeated entry does not change any result.
         */
        private val adServers = listOf(
            "exampleAdServer.com",
            "pubmatic.com",
            "revcontent.com",
            "rubiconproject.com",
            "ads.provider.com",
            "marketing.net",
            "track.ad",
            "click.ads",
            "popups.advertising",
            "adserver.com",
            "advertising.com",
            "adssettings.google.com",
            "doubleclick.net",
            "googlesyndication.com",
            "pubmatic.com",
            "adnxs.com",
            "revcontent.com",
            "outbrain.com",
            "taboola.com",
            "criteo.com",
            "openx.net",
            "trafficstars.com",
            "rubiconproject.com",
            "googleadservices.com",
            "appnexus.com",
            "openx.com",
            "indexexchange.com",
            "bidswitch.com",
            "sovrn.com",
            "smartadserver.com",
            "media.net",
            "spotx.tv",
            "verizonmedia.com",
            "adroll.com",
            "adform.com",
            "tsyndicate.com", "advertisement", "ku42hjr2e.com", "sex...icture.html", "appsflyer.com",
            "rummycircle.com", "tgp1.brazzersnetwork.com/", "https://s3t3d2y8.afcdn.net/", "reecegrita.com",
            "https://kaamastra.co.in", "ctjdwm.com", "go....ot&referrer", "syndication.traffichaus.com",
            "s.magsrv.com", "jsmcrptjmp.com",
        )

        fun isAd(url: String): Boolean {
            return adServers.any { adServer -> url.contains(adServer) }
        }

        fun createEmptyResponse(): WebResourceResponse {
            // A new stream is built on each call, because a stream is used up once the WebView
            // reads it.
            val emptyResponse = ByteArrayInputStream("".toByteArray())
            return WebResourceResponse("text/plain", "UTF-8", emptyResponse)
        }
    }
}
