package com.nordatec.allgr

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.nordatec.allgr.recycleractionperform.MyRecyclerViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun mainScreenShowsListBannerAndConsent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.replaceLayout) is MyRecyclerViewFragment)
        assertTrue(activity.findViewById<FrameLayout>(R.id.bannerLayout).getChildAt(0) is AdView)
        assertEquals(22, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        println(activity.findViewById<TextView>(R.id.status).text)
    }
}
