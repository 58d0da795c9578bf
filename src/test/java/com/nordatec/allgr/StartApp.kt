/*
 * Walks one path through the app: from the launcher to the splash screen and the user form, then
 * to the main screen. There it takes two cards through their confirmation dialogs and finally
 * opens a PDF from a local HTTP server. Each step uses follow to turn the intent just started into
 * a running activity.
 */
package com.nordatec.allgr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: Robolectric is the Android host. It starts the app from its launcher as a
 * device does, lets the main looper run, acts as a user would, and writes a PNG of each screen it
 * reaches to target/screens/, printing the texts each one shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; a width or
     * height of zero makes createBitmap throw.
     */
    private fun shot(name: String, view: View) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[$name] " + texts(view).filter { it.isNotBlank() }.joinToString(" | "))
    }

    @Suppress("UNCHECKED_CAST")
    private fun follow(intent: Intent): Activity {
        // The intent must name an explicit component; the activity is built with that same intent,
        // so its extras reach onCreate.
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(activityClass, intent).setup().get().also { idle() }
    }

    private fun tapCardAndConfirm(main: Activity, position: Int, name: String): Activity {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling first makes the row at that position exist; an off-screen position gives a
        // null view holder and the !! throws.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        shot(name, latestDialog().window!!.decorView)
        latestDialog().click(R.id.yes_button)
        return follow(nextStarted()!!)
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = follow(launcher)
        shot("1-splash", splash.window.decorView)
        // Moves the clock two seconds so the splash starts the next activity.
        idle(2000)

        val detail = follow(nextStarted()!!)
        shot("2-detail", detail.window.decorView)
        detail.findViewById<EditText>(R.id.etFullName).setText("Asha Patil")
        detail.findViewById<EditText>(R.id.etMobileNumber).setText("9876543210")
        detail.findViewById<EditText>(R.id.etAddress).setText("Pune")
        detail.click(R.id.btnSubmit)
        idle()

        val main = follow(nextStarted()!!)
        shot("3-main", main.window.decorView)
        // Position 16 is the About Us card and position 0 the first title card, in
        // DataListProvider's order.
        shot("5-about", tapCardAndConfirm(main, 16, "4-dialog").window.decorView)
        shot("6-web", tapCardAndConfirm(main, 0, "6-dialog").window.decorView)

        val server = servePdf()
        (main as MainActivity).openWebPdfLink("http://127.0.0.1:${server.address.port}/gr.pdf")
        // Waits until the downloaded file exists and the last dialog has closed, so the shot shows
        // the screen after loading.
        idleUntil { File(main.filesDir, "pdfs/downloaded_pdf.pdf").exists() && latestDialog().isShowing.not() }
        shot("7-pdf", main.window.decorView)
        server.stop(0)
    }
}
