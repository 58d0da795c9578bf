/*
 * Robolectric tests of MainActivity's card list. Each test opens the activity fresh. tapAndConfirm
 * scrolls to a card, taps it and answers Yes in the dialog that follows, so the card's action runs
 * and its started intent can be checked. The search field and the adapter's filter narrow the 22
 * cards by the words in their titles, and a tap on a filtered card runs that card's own action.
 */
package com.nordatec.allgr.recycleractionperform

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordatec.alldocuments.recycleractionperform.RecyclerViewAdapter
import com.nordatec.allgr.AboutActivity
import com.nordatec.allgr.MainActivity
import com.nordatec.allgr.R
import com.nordatec.allgr.click
import com.nordatec.allgr.idle
import com.nordatec.allgr.latestDialog
import com.nordatec.allgr.nextStarted
import com.nordatec.allgr.startedIntents
import com.nordatec.allgr.webactivities.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class ListTest {

    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView

    @Before
    fun openList() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        list = activity.findViewById(R.id.recyclerView)
        startedIntents()
    }

    private fun title(position: Int): String {
        // RecyclerView gives a view holder only for a position that is laid out, so the list is
        // scrolled there and idled before the lookup.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.textView).text.toString()
    }

    /** Taps the card, answers Yes in the confirmation dialog, and returns what it started. */
    private fun tapAndConfirm(position: Int): Intent? {
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        latestDialog().click(R.id.yes_button)
        return nextStarted()
    }

    @Test
    fun cardsRunTheirActionsAfterConfirmation() {
        assertEquals(22, list.adapter!!.itemCount)
        // Positions 0, 12 and 21 open WebviewActivity with a URL extra. Positions 13, 14, 17 and
        // 18 start intents whose data is the link, 15 starts a chooser and 16 opens AboutActivity.
        assertEquals(ConstantsUrls.governmentResolutions, tapAndConfirm(0)!!.getStringExtra(WebviewActivity.ARG_URL))
        assertEquals(ConstantsUrls.pdfTool, tapAndConfirm(12)!!.getStringExtra(WebviewActivity.ARG_URL))
        assertEquals(ConstantsUrls.update, tapAndConfirm(13)!!.dataString)
        assertEquals(ConstantsUrls.allapps, tapAndConfirm(14)!!.dataString)
        startedIntents()
        val share = tapAndConfirm(15)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(ConstantsUrls.shareApp, share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(AboutActivity::class.java.name, tapAndConfirm(16)!!.component!!.className)
        assertEquals(ConstantsUrls.Facebook, tapAndConfirm(17)!!.dataString)
        startedIntents()
        // The message is URL-encoded after a "Hello, " prefix, so the text begins Hello%2C+ before
        // the encoded message.
        assertEquals(
            "https://wa.me/910000000000?text=" + URLEncoder.encode("Hello, " + ConstantsUrls.WhatsAppMessage, "UTF-8"),
            tapAndConfirm(18)!!.dataString
        )
        assertEquals(ConstantsUrls.TermsCondition, tapAndConfirm(21)!!.getStringExtra(WebviewActivity.ARG_URL))
    }

    @Test
    fun searchFiltersAndATapRunsTheCardOfTheFullList() {
        activity.findViewById<EditText>(R.id.search).setText("whats")
        idle()
        assertEquals(1, list.adapter!!.itemCount)
        // Under the filter, position 0 holds WhatsApp, and the tap runs the WhatsApp action, not
        // the action of the first card in the full list.
        assertEquals("WhatsApp", title(0))
        assertTrue(tapAndConfirm(0)!!.dataString!!.startsWith("https://wa.me/"))

        activity.findViewById<EditText>(R.id.search).setText("  ")
        idle()
        assertEquals(22, list.adapter!!.itemCount)
    }

    @Test
    fun filterNeedsEveryWordAndSortsByFirstMatch() {
        val adapter = list.adapter as RecyclerViewAdapter
        // Two spaces between the words still give two words, and only the card whose title has
        // both gr and circulars matches.
        adapter.filter("gr  circulars")
        idle()
        assertEquals(listOf("आरोग्य विभाग - GR and Circulars"), (0 until adapter.itemCount).map(::title))
        adapter.filter("APP")
        idle()
        // Matching ignores case, and cards sort by where "app" first appears: All Apps at index 4,
        // WhatsApp 5, Share App 6, Update App 7.
        assertEquals(listOf("All Apps", "WhatsApp", "Share App", "Update App"), (0 until adapter.itemCount).map(::title))
        adapter.filter("2")
        // No title holds "2", and the count drops to zero without an idle().
        assertEquals(0, adapter.itemCount)
    }
}
