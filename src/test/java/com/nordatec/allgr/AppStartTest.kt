/*
 * Resolves the manifest's launcher activity, builds it as SplashScreen, and checks that the
 * application class is MyApp. After two seconds of looper time it expects the splash progress bar
 * at 100, DetailActivity started and the splash finishing.
 */
package com.nordatec.allgr

import android.content.Intent
import android.os.Looper
import android.widget.ProgressBar
import com.nordatec.allgr.firebase.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherStartsSplashThenDetailActivity() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MyApp::class.java, app.javaClass)
        val launcher = app.packageManager.resolveActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        )!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(launcher) as Class<SplashScreen>).setup().get()

        // idleFor moves the main looper clock forward and runs every delayed message due in that
        // span, so the splash's posted steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))

        assertEquals(100, splash.findViewById<ProgressBar>(R.id.splashProgress).progress)
        assertEquals(DetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(true, splash.isFinishing)
    }
}
