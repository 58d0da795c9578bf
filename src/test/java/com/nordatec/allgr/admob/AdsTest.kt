/*
 * Checks the ad helpers: the click pacing of LoadandShowInterAmol, how InterAdmobClass throttles
 * and retries loads, that loadAndShowInter completes once, and when AppOpen shows its ad. Results
 * come from ShadowLog messages and from lists that the callbacks append to. setUp zeroes the
 * static lastAdLoadTime and waits out the launch id fetch, since other tests share both.
 */
package com.nordatec.allgr.admob

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.nordatec.allgr.ads.Constants
import com.nordatec.allgr.afterLaunchFetch
import com.nordatec.allgr.idle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private val validId = "ca-app-pub-0000000000000000/0000000003"
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // lastAdLoadTime is shared by every instance; zeroing it keeps an earlier test's load from
        // throttling this test's first load.
        InterAdmobClass.lastAdLoadTime = 0
        afterLaunchFetch()
    }

    @Test
    fun firstClickThenEveryFifthAfterThirtySecondsShowsAnAd() {
        Constants.interId = validId
        val amol = LoadandShowInterAmol(activity)
        val closed = mutableListOf<Int>()
        fun shown() = ShadowLog.getLogsForTag("LoadandShowInterAmol").count { it.msg == "Interstitial ad shown successfully" }
        fun loadAd() {
            InterAdmobClass.lastAdLoadTime = 0
            amol.loadInterstitialAd()
            idle()
        }
        // With no ad loaded a show is only attempted (clicks 1 and 5), and onAdClosed is not called.
        for (click in 1..5) amol.handleClick { closed += click }
        assertEquals(listOf(2, 3, 4), closed)

        loadAd()
        for (click in 6..10) amol.handleClick { closed += click }
        assertEquals(1, shown())
        // Once an ad is loaded, clicks 6 to 10 all reach the callback and exactly one of them
        // shows the ad.
        assertEquals((2..10).toList() - 5, closed)

        loadAd()
        for (click in 11..15) amol.handleClick {}
        assertEquals(1, shown())
        // The third round shows nothing because the last show was under 30 s ago. Moving
        // lastAdShownTime back 30 s through reflection lifts that, and the next five clicks show
        // one more ad.
        LoadandShowInterAmol::class.java.getDeclaredField("lastAdShownTime").apply { isAccessible = true }
            .setLong(amol, System.currentTimeMillis() - 30_000)
        for (click in 16..20) amol.handleClick {}
        assertEquals(2, shown())
    }

    @Test
    fun interstitialLoadsAreThrottledAndRetriedThreeTimes() {
        val inter = InterAdmobClass()
        val results = mutableListOf<Boolean>()
        // A bad unit id is tried three times, each failure logged, before the callback answers
        // false once.
        inter.loadInterstitialAd(activity, "bad-id") { results += it }
        idle()
        assertEquals(listOf(false), results)
        assertEquals(3, ShadowLog.getLogsForTag(InterAdmobClass.TAG).count { it.msg.startsWith("onAdFailedToLoad") })

        inter.loadInterstitialAd(activity, validId) { results += it }
        idle()
        inter.loadInterstitialAd(activity, validId) { results += it }
        idle()
        // Too soon: no second load, and the answer is the ad already held.
        assertEquals(listOf(false, true, true), results)
        assertEquals(1, ShadowLog.getLogsForTag(InterAdmobClass.TAG).count { it.msg == "Ad loaded successfully" })

        // LoadandShowInterAmol retries a failed load every 3 s until its activity is left.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        Constants.interId = "bad-id"
        LoadandShowInterAmol(screen.get()).loadInterstitialAd()
        idle()
        fun failures() = ShadowLog.getLogsForTag("LoadandShowInterAmol").count { it.msg == "Failed to load interstitial ad" }
        val first = failures()
        // Just over 3 s of clock gives exactly one more failed load, the retry.
        idle(3_001)
        assertEquals(first + 1, failures())
        screen.pause().stop().destroy()
        // Thirty seconds pass after the destroy with no further failure.
        idle(30_000)
        assertEquals(first + 1, failures())
    }

    @Test
    fun loadAndShowEndsOnceShownOrAtOnceWithoutNetwork() {
        var calls = 0
        InterAdmobClass().loadAndShowInter(activity, validId) { calls++ }
        // Past waitingTimeForAd a valid id has ended the call exactly once.
        idle(InterAdmobClass.waitingTimeForAd + 1)
        assertEquals(1, calls)

        // Reset again, since the previous load set lastAdLoadTime and would throttle this one.
        InterAdmobClass.lastAdLoadTime = 0
        InterAdmobClass().loadAndShowInter(activity, "bad-id") { calls++ }
        idle(InterAdmobClass.waitingTimeForAd + 1)
        // The failed load ends it, and the timeout does not end it again.
        assertEquals(2, calls)

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        InterAdmobClass().loadAndShowInter(activity, validId) { calls++ }
        // With no active network, the callback has already run before any idle.
        assertEquals(3, calls)
    }

    @Test
    fun appOpenAdShowsWhileResumedAndIsDroppedOnPause() {
        val appOpen = AppOpen(RuntimeEnvironment.getApplication(), validId)
        val shown = mutableListOf<Boolean>()
        appOpen.fetchAd {}
        idle()
        appOpen.onResume(activity)
        appOpen.showAdIfAvailable { shown += it }
        assertEquals(listOf(true, true), shown)

        appOpen.fetchAd {}
        idle()
        // After onPause the ad just fetched is not shown, and the callback reports false.
        appOpen.onPause()
        appOpen.showAdIfAvailable { shown += it }
        assertEquals(listOf(true, true, false), shown)
    }
}
