/*
 * Robolectric tests of PdfViewFragment, opened through MainActivity.openWebPdfLink against a local
 * HTTP server from servePdf. The fragment downloads gr.pdf into pdfs/downloaded_pdf.pdf under the
 * files directory and shows it in the PDFView, so tests wait with idleUntil for its three pages.
 * Back, home, share and download are then driven through the activity's back dispatcher and bar
 * buttons. A missing.pdf link ends in a network-error toast, and popping the fragment while work
 * is running leaves neither a toast nor an intent.
 */
package com.nordatec.allgr.webactivities

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import com.github.barteksc.pdfviewer.PDFView
import com.nordatec.allgr.MainActivity
import com.nordatec.allgr.R
import com.nordatec.allgr.click
import com.nordatec.allgr.idle
import com.nordatec.allgr.idleUntil
import com.nordatec.allgr.latestDialog
import com.nordatec.allgr.nextStarted
import com.nordatec.allgr.servePdf
import com.nordatec.allgr.startedIntents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PdfViewFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, stopped in
     * stop().
     */
    private val server = servePdf()
    private lateinit var activity: MainActivity
    /**
     * The port is read at each use, so the URL matches the port the server was given.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun openMain() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop(0)

    private fun open(url: String): PdfViewFragment {
        activity.openWebPdfLink(url)
        // Runs the queued transaction now, so the fragment is in replaceLayout when it is looked
        // up.
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentById(R.id.replaceLayout) as PdfViewFragment
    }

    @Test
    fun downloadsAndShowsThePdfAndBackStepsUpAPageThenLeaves() {
        open("$base/gr.pdf")
        val pdfView = activity.findViewById<PDFView>(R.id.pdfView)
        idleUntil { pdfView.pageCount == 3 }
        assertTrue(File(activity.filesDir, "pdfs/downloaded_pdf.pdf").length() > 0)

        // From page 1, the first back goes to page 0 instead of leaving. The second back, at page
        // 0, pops the fragment and empties the back stack.
        pdfView.jumpTo(1)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, pdfView.currentPage)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aFailedDownloadToasts() {
        open("$base/missing.pdf")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Your Network Error" }
    }

    /** Waits until the PDF downloads started so far have ended and handed back their results. */
    private fun downloadsEnd() {
        val ended = CountDownLatch(1)
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
        // every task queued before it. idle() then runs the results those tasks handed to the main
        // thread.
        AsyncTask.SERIAL_EXECUTOR.execute { ended.countDown() }
        assertTrue(ended.await(10, TimeUnit.SECONDS))
        idle()
    }

    @Test
    fun leavingDuringADownloadEndsQuietly() {
        open("$base/gr.pdf")
        idleUntil { activity.findViewById<PDFView>(R.id.pdfView).pageCount == 3 }
        startedIntents()
        // The confirmed share starts work that is still running when the fragment is popped; once
        // that work ends, no chooser is started.
        activity.click(R.id.shareText)
        latestDialog().click(R.id.yes_button)
        activity.supportFragmentManager.popBackStackImmediate()
        downloadsEnd()
        assertNull(nextStarted())

        // Clears the earlier toasts, so only a toast from the second download could fail the null
        // check.
        ShadowToast.reset()
        open("$base/missing.pdf")
        activity.supportFragmentManager.popBackStackImmediate()
        downloadsEnd()
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsAContentUriAndDownloadOpensATab() {
        open("$base/gr.pdf")
        val pdfView = activity.findViewById<PDFView>(R.id.pdfView)
        idleUntil { pdfView.pageCount == 3 }
        startedIntents()

        activity.click(R.id.shareText)
        latestDialog().click(R.id.yes_button)
        var chooser: Intent? = null
        // The chooser comes only after the share's background work, so the loop captures it once
        // nextStarted() returns one.
        idleUntil { nextStarted()?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        // The PDF is shared through the app's content provider authority, not as a file path.
        assertEquals("com.nordatec.allgr.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("downloaded_pdf.pdf"))

        activity.click(R.id.downloadText)
        latestDialog().click(R.id.yes_button)
        // Download starts an intent whose data is the PDF's original URL.
        assertEquals("$base/gr.pdf", nextStarted()!!.dataString)

        activity.click(R.id.homeText)
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }
}
