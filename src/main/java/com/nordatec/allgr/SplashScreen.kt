/*
 * Splash activity that fills a progress bar, starts loading an interstitial and hides the system
 * bars. After a fixed delay it opens DetailActivity and finishes itself.
 */
package com.nordatec.allgr

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.nordatec.allgr.admob.LoadandShowInterAmol
import com.nordatec.allgr.firebase.DetailActivity

@SuppressLint("CustomSplashScreen")
class SplashScreen : AppCompatActivity() {

    private lateinit var splashProgress: ProgressBar
    private val  loadAndShowInterAmol = LoadandShowInterAmol(this)
    @SuppressLint("ObsoleteSdkInt")
    private fun hideSystemUI() {
        // Set the sticky immersive flag and hide the status and navigation bars.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    private fun navigateToDetailActivity() {
        try {
            val intent = Intent(this@SplashScreen, DetailActivity::class.java)
            startActivity(intent)
            finish() // Optional: Finish the splash screen activity to prevent it from being part of the back stack
        } catch (e: Exception) {
            Log.e("SplashScreen", "Error navigating to DetailActivity", e)
        }
    }

    private fun playProgress()
    {
        // Animates the bar's progress from its current value to 100. It reaches full at 1800 ms,
        // shortly before navigation at 2000 ms.
        val progressAnimator = ObjectAnimator.ofInt(splashProgress, "progress", 100).apply {
            duration = 1800 // Adjust the duration as needed
        }

        progressAnimator.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
       splashProgress = findViewById(R.id.splashProgress)

            playProgress()
            loadAndShowInterAmol.loadInterstitialAd()

        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main looper. Without this check, a user who left during the 2 s wait
            // would still be sent to DetailActivity.
            if (!(isDestroyed || isFinishing)) navigateToDetailActivity()
        }, 2000)

        // Called after setContentView, so the window's decor view already exists. The sticky
        // immersive flag lets bars that were swiped in hide again on their own.
        hideSystemUI()

    }

}
