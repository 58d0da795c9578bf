package com.nordatec.allgr

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.sun.net.httpserver.HttpServer
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration

/** Runs the main looper; with a duration, moves the clock on by that much. */
fun idle(millis: Long = 0) {
    if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    else shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper until the condition holds, letting background work finish (10 s at most). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.nanoTime() + 10_000_000_000
    while (!condition()) {
        check(System.nanoTime() < end) { "condition not reached" }
        Thread.sleep(20)
        idle()
    }
}

fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

fun startedIntents(): List<Intent> = generateSequence { nextStarted() }.toList()

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** Every text shown in the tree, in order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

/**
 * MyApp starts fetching the ad ids at launch on a background thread and, with no document, sets the
 * defaults; a test that sets ids waits for that fetch to end first.
 */
fun afterLaunchFetch() = Thread.sleep(500)

/** FirebaseApp is static and outlives each test's application: tie it to this test's one. */
fun firebaseOfThisApp() {
    FirebaseApp.clearInstancesForTest()
    FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
}

/** Serves a three-page PDF at /gr.pdf on this machine; the caller stops the server. */
fun servePdf(): HttpServer {
    val pdf = ByteArrayOutputStream().also { out -> PDDocument().use { doc -> repeat(3) { doc.addPage(PDPage()) }; doc.save(out) } }
    return HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/gr.pdf") { it.sendResponseHeaders(200, pdf.size().toLong()); it.responseBody.use(pdf::writeTo) }
        start()
    }
}
