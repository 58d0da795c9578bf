/*
 * Acts as the app's host screen. onCreate wires up the toolbar and navigation drawer, the banner
 * and app-open ads, notification permission, GDPR consent and the default list fragment, all
 * inside the replaceLayout container. openWebPdfLink is the one place here that pushes onto the
 * fragment back stack, and onBackPressed uses that stack to choose between popping and showing an
 * exit dialog. Toolbar menu items and drawer items share ids and lead to the same small helpers,
 * which fire intents for the browser, store, dialer, chat or share sheet. Consent runs as a chain
 * of callbacks, each adding progress text to statusTV.
 */
package com.nordatec.allgr

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.FirebaseApp
import com.nordatec.allgr.admob.AppOpen
import com.nordatec.allgr.admob.loadBannerAd
import com.nordatec.allgr.ads.Constants
import com.nordatec.allgr.firebase.NotificationPermissionManager
import com.nordatec.allgr.recycleractionperform.MyRecyclerViewFragment
import com.nordatec.allgr.webactivities.ChromeCustomTabHelper
import com.nordatec.allgr.webactivities.ConnectionManager
import com.nordatec.allgr.webactivities.PdfViewFragment
import com.nordatec.allgr.webactivities.SocialMediaShare
import com.nordatec.allgr.webactivities.WebviewActivity
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var toolbar: Toolbar
    private lateinit var adView: AdView
    private lateinit var adRequest: AdRequest
    /**
     * Created on first use with the activity as context; onCreate and onRequestPermissionsResult
     * both go through this one instance.
     */
    private val notificationPermissionManager by lazy { NotificationPermissionManager(this) }
    private val chromeCustomTabHelper by lazy { ChromeCustomTabHelper(this) }
    /**
     * Nullable and set in initializeViews; the exit dialog calls it with a safe call, so it does
     * nothing while the field is still null.
     */
    private var chromeOpenBrowser: ChromeCustomTabHelper? = null
    private lateinit var connectionManager: ConnectionManager
    private lateinit var navigationView: NavigationView
    private lateinit var inAppUpdateManager: InAppUpdateManager
    /**
     * Assigned only in loadConsentForm's success callback, which is also the only place that calls
     * showConsentForm, so the field is always set before it is read.
     */
    private lateinit var consentForm: ConsentForm
    private lateinit var appOpen: AppOpen
    private val ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID"

    /**
     * Lazy so findViewById runs on first access, which comes after setContentView; an earlier
     * lookup would find no view and fail on the non-null type.
     */
    private val statusTV: TextView by lazy { findViewById(R.id.status) }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 1001 // Constant for permission request code
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        inAppUpdateManager = InAppUpdateManager(this)
        // The update check starts before any other setup, and its outcome arrives later through
        // onActivityResult.
        inAppUpdateManager.checkForAppUpdate()

        // Must run before initializeNavigationDrawer, which reads the lateinit drawerLayout,
        // toolbar and navigationView; swapping them throws UninitializedPropertyAccessException.
        initializeViews()

        initializeAds()

        initializeNavigationDrawer()

        initializeFirebase()


        // Assigned here, before the options menu is created or a drawer item is tapped, because
        // both call showAdIfAvailable on this field.
        appOpen = AppOpen(
            appClass = this@MainActivity.application,
            adId = Constants.appOpenId,
        )

        appOpen.setAdShownStatus(true)

        // The same request code comes back in onRequestPermissionsResult, which passes it to this
        // manager to match the answer.
        notificationPermissionManager.requestNotificationPermission(PERMISSION_REQUEST_CODE)

        getGDPRConsent()

        // Not added to the back stack, so while only this fragment is shown backStackEntryCount is
        // 0 and back opens the exit dialog.
        loadDefaultFragment()

        notificationPermissionDialog()

    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun getGDPRConsent() {

        // Each step of the consent chain runs only if the one before it succeeds:
        // requestConsentInfoUpdate, then loadConsentForm when a form exists, then showConsentForm
        // when consent is required. A failure at any step only appends its message to statusTV,
        // and nothing is retried.
        val consentInformation = UserMessagingPlatform.getConsentInformation(this)

        // Optional UMP debug setup to simulate EEA location
        val debugSettings = ConsentDebugSettings.Builder(this)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .build()

        // Request parameters with debug settings
        val paramsWithDebugSettings = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(debugSettings)
            .build()

        // Update the statusTV with initial consent request
        statusTV.text = getString(R.string.status_1_s, "Requesting consent information...")

        // Request consent information update
        consentInformation.requestConsentInfoUpdate(this, paramsWithDebugSettings, {
            // Consent information updated successfully
            if (consentInformation.isConsentFormAvailable) {
                // Consent form is available; load it
                statusTV.append("\nConsent form available, loading...")
                loadConsentForm()
            } else {
                statusTV.append("\nConsent form not available, proceeding to load ads.")
            }
        }, { e ->
            // Handle error during consent info request
            statusTV.append("\nError fetching consent information: ${e.message}")
        })
    }

    private fun loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, { consentForm ->
            // Consent form loaded successfully
            this@MainActivity.consentForm = consentForm
            statusTV.append("\nConsent form loaded successfully")
            // The form is loaded and kept even when no consent is needed, but it is shown only for
            // REQUIRED; any other status just gets logged to statusTV.
            if (UserMessagingPlatform.getConsentInformation(this).consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                statusTV.append("\nConsent status required")
                showConsentForm()
            } else {
                statusTV.append("\nConsent status: ${UserMessagingPlatform.getConsentInformation(this).consentStatus}, proceeding to load ads.")
            }
        }, { e ->
            // Handle error when loading the consent form
            statusTV.append("\nError loading consent form: ${e.message}")
        })
    }

    private fun showConsentForm() {
        // The listener passed to show runs once the form is dismissed, so this text appears after
        // the user has closed it.
        consentForm.show(this) {
            statusTV.append("\nConsent form displayed")
        }
    }

    private fun handleBackPressedAction() {
        // On confirm, the page opens in a custom tab and then finish ends the activity. Cancel
        // leaves everything as it was.
        ConfirmationDialog(this).show(
            onConfirm = {
                chromeOpenBrowser?.openUrl("https://links.example/apps")
                finish()
            },
            onCancel = {
                // Handle if user selects NO
            }
        )
    }

    private fun handleCustomKey(customKey: String) {}

    override fun onBackPressed() {
        // Entries here come from openWebPdfLink, so back first pops a PDF view and asks about
        // leaving only once the stack is empty.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            handleBackPressedAction()
        }
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }



    private fun initializeViews() {
        drawerLayout = findViewById(R.id.drawer_layout)
        toolbar = findViewById(R.id.toolbar)
        navigationView = findViewById(R.id.nav_view)
        // The toolbar becomes the action bar before the drawer toggle is built, and
        // onCreateOptionsMenu inflates into it.
        setSupportActionBar(toolbar)
        chromeOpenBrowser = ChromeCustomTabHelper(this)

    }

    private fun initializeAds() {
        val bannerLayout: FrameLayout = findViewById(R.id.bannerLayout)
        // Both listeners are empty, so whether the banner loads or not changes nothing else on the
        // screen.
        loadBannerAd(
            context = this,
            adId = Constants.bannerId,
            bannerLayout = bannerLayout,
            successListener = {
                // Ad loaded callback
            },
            failedListener = {
                // Ad failed to load callback
            }
        )
    }


    private fun initializeFirebase() {
        // Initialize Firebase if needed
        FirebaseApp.initializeApp(this)
    }

    private fun initializeNavigationDrawer() {
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // As a drawer listener, the toggle animates the toolbar icon while the drawer slides.
        drawerLayout.addDrawerListener(toggle)
        // Brings the icon in line with the drawer's current open or closed state.
        toggle.syncState()

        navigationView.setNavigationItemSelectedListener { menuItem ->
            handleNavigationMenuItemSelected(menuItem)
            // Returning true marks the tapped item as selected in the navigation view.
            true
        }
    }

    private fun loadDefaultFragment() {
        val fragment = MyRecyclerViewFragment()
        // replace removes whatever fragment is in replaceLayout, and commit applies the change
        // asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.replaceLayout, fragment)
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu_main menu into the action bar if it is present
        menuInflater.inflate(R.menu.menu_main, menu)

        // This runs each time the options menu is created, after onCreate has assigned appOpen.
        appOpen.showAdIfAvailable {  }
        return true
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            // Handled items return true to consume the event, and unknown ids go to super.
            // app_link, share and update mirror the drawer items with the same ids, but also show
            // a toast.
            R.id.app_link -> {
                openExternalUrl("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_AU")
                showToast("All Important apps")
                true
            }
            R.id.share -> {
                shareContent(" राज्य शासन निर्णय - GR, \n Share And Download\n " +
                        "Government Resolutions - GR \n\n " +
                        "https://play.google.com/store/apps/details?id=com.nordatec.allgr \n All Important Apps \n https://links.example/apps ")
                showToast("Share clicked")
                true
            }

            R.id.update -> {
                showToast("Update clicked")
                updateApp()
                true
            }

            R.id.rst_gdpr -> {
                showToast("Reset GDPR")
                val consentInformation = UserMessagingPlatform.getConsentInformation(this)
                // Clearing stored consent makes the following getGDPRConsent call start from
                // scratch, so the form shows again if consent is required.
                consentInformation.reset()

                getGDPRConsent()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun handleNavigationMenuItemSelected(menuItem: MenuItem) {
        // The ad attempt runs before every drawer action, including ids that match no branch
        // below.
        appOpen.showAdIfAvailable {  }
        when (menuItem.itemId) {
            R.id.nav_home -> { navigateToMainActivity() }

            R.id.app_link -> {
                openExternalUrl("https://play.google.com/store/apps/dev?id=0000000000000000000&hl=en_AU")
            }
            R.id.share -> {
                shareContent(" राज्य शासन निर्णय - GR, \n Share And Download\n " +
                        "Government Resolutions - GR \n\n " +
                        "https://play.google.com/store/apps/details?id=com.nordatec.allgr \n All Important Apps \n https://links.example/apps ")
            }
            R.id.update -> { updateApp() }

            R.id.privacy_policy -> {
                openWebView("https://policies.example/privacy-policy")
            }
            R.id.disclaimer -> {
                openWebView("https://policies.example/desclaimer")
            }

            R.id.fb -> {
                openFacebookPage("https://www.facebook.com/groups/example")
            }
            R.id.call -> {
                makePhoneCall("00000000000")
            }
            R.id.whatsapp -> {
                openWhatsApp(
                    phoneNumber = "910000000000",
                    message = "Hello,  राज्य शासन निर्णय - GR, \n" +
                            "Share And Download \n" +
                            "Government Resolutions - GR \n\n " +
                            "https://play.google.com/store/apps/details?id=com.nordatec.allgr \n All Important Apps \n https://links.example/apps "
                )
            }

        }
        // Runs for every item, handled or not, so the drawer always closes after a tap.
        drawerLayout.closeDrawer(GravityCompat.START)
    }


    private fun shareContent(content: String) {
        SocialMediaShare(this).share(content)
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun openFacebookPage(pageUrl: String) {
        FacebookPageHelper.openFacebookPage(this, pageUrl)
    }

    private fun makePhoneCall(phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
        // CALL_PHONE permission is involved.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
        startActivity(intent)
    }

    private fun openWhatsApp(phoneNumber: String, message: String) {
        // URLEncoder uses form encoding: "Hello, X" becomes "Hello%2C+X", with each space as "+"
        // and each newline as "%0A".
        val url = "https://wa.me/$phoneNumber?text=${URLEncoder.encode(message, "UTF-8")}"
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        startActivity(intent)
    }

    private fun openExternalUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        }
        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent)
    }

    @SuppressLint("CommitTransaction")
    fun openWebPdfLink(url: String) {
        val fragment = PdfViewFragment.newInstance(url)
        supportFragmentManager.beginTransaction()
            .replace(R.id.replaceLayout, fragment)
            .addToBackStack(null)
            .commit()
    }


    private fun updateApp() {
        val packageName = "com.nordatec.allgr"
        // The store details link is built by appending the hard-coded package name as the id
        // parameter.
        val updateUrl = "https://play.google.com/store/apps/details?id=$packageName"
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(updateUrl)
        }
        startActivity(intent)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Delegate the handling of permission result to the NotificationPermissionManager
        notificationPermissionManager.handlePermissionResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every entry, leaving the
     * default fragment shown; the pop itself happens asynchronously.
     */
    private fun navigateToMainActivity() {
        // Clear the back stack
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // Ensure only one instance of MainActivity is open
        if (!isCurrentActivity(MainActivity::class.java)) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Only simple names are compared, so two classes with the same simple name in different
     * packages count as a match.
     */
    private fun isCurrentActivity(activityClass: Class<*>): Boolean {
        val currentActivity = javaClass.simpleName
        val targetActivity = activityClass.simpleName
        return currentActivity == targetActivity
    }

    // Notification permission dialog for One Signal
    private fun notificationPermissionDialog() {
        OneSignal.Debug.logLevel = LogLevel.VERBOSE
        // Initialize Firebase if not initialized already
        FirebaseApp.initializeApp(this)

        // OneSignal has to be initialized with the app id before the permission request below.
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID)
        // The request runs in a coroutine on the IO dispatcher, so onCreate carries on without
        // waiting for the user's answer.
        CoroutineScope(Dispatchers.IO).launch {
            OneSignal.Notifications.requestPermission(true)
        }
    }



    fun openWebView(url: String) {
        val intent = Intent(this, WebviewActivity::class.java)
        // The receiving activity has to read the URL under this same "ARG_URL" key.
        intent.putExtra("ARG_URL", url)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed to the update manager, whatever its request code.
        inAppUpdateManager.onActivityResult(requestCode, resultCode, data)
    }
}
