/*
 * Robolectric tests of DetailActivity, the contact form that leads to MainActivity. Each test
 * fills the name, mobile and address fields and taps submit through fill(), then checks the result
 * in app storage, the latest toast or dialog, and the next started intent. A good submission is
 * written into users in database.json under the app's files directory and sets the submitted flag
 * in the UserData preferences, after which a new launch skips the form. A bad field raises a
 * dialog, a failed write raises a toast, and the three footer links open WebviewActivity.
 */
package com.nordatec.allgr.firebase

import android.content.Context
import android.widget.EditText
import com.nordatec.allgr.MainActivity
import com.nordatec.allgr.R
import com.nordatec.allgr.click
import com.nordatec.allgr.firebaseOfThisApp
import com.nordatec.allgr.idle
import com.nordatec.allgr.latestDialog
import com.nordatec.allgr.nextStarted
import com.nordatec.allgr.texts
import com.nordatec.allgr.webactivities.WebviewActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = firebaseOfThisApp()

    private fun fill(activity: DetailActivity, name: String, mobile: String, address: String) {
        activity.findViewById<EditText>(R.id.etFullName).setText(name)
        activity.findViewById<EditText>(R.id.etMobileNumber).setText(mobile)
        activity.findViewById<EditText>(R.id.etAddress).setText(address)
        activity.click(R.id.btnSubmit)
        idle()
    }

    @Test
    fun goodFormIsSavedUnderUsersAndOpensMainActivity() {
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        fill(activity, "Asha Patil", "9876543210", "Pune")

        // The test does not know the record's key, so it reads the first key under users.
        val users = JSONObject(File(app.filesDir, "database.json").readText()).getJSONObject("users")
        val user = users.getJSONObject(users.keys().next())
        assertEquals("Asha Patil", user.getString("fullName"))
        assertEquals("9876543210", user.getString("mobileNumber"))
        assertEquals("Pune", user.getString("address"))
        // A successful save also sets submitted in the UserData preferences; the write-failure
        // test below finds it false.
        assertTrue(app.getSharedPreferences("UserData", Context.MODE_PRIVATE).getBoolean("submitted", false))
        assertEquals("Data submitted successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

        // Later launches go straight to MainActivity.
        val again = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        // The second instance finishes itself instead of staying open.
        assertTrue(again.isFinishing)
    }

    @Test
    fun checksNameThenMobileThenAddressOneDialogEach() {
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        val mobile = activity.findViewById<EditText>(R.id.etMobileNumber)
        // Typing "98-76" leaves "9876": the mobile field keeps digits only, before any submit.
        mobile.setText("98-76")
        assertEquals("9876", mobile.text.toString())

        // A name of one space counts as blank. Mobile and address are empty too, yet the dialog
        // names the name field, which is checked first.
        fill(activity, " ", "", "")
        assertTrue(texts(latestDialog().window!!.decorView).contains("Please enter a fullName"))
        // Nine digits fail the 10-digit rule even with a good name.
        fill(activity, "Asha", "987654321", "")
        assertTrue(texts(latestDialog().window!!.decorView).contains("Please enter a valid 10-digit mobile number"))
        // An address of spaces is rejected like an empty one.
        fill(activity, "Asha", "9876543210", "  ")
        assertTrue(texts(latestDialog().window!!.decorView).contains("Please enter a valid address"))
        // Three rejected submits start nothing.
        assertNull(nextStarted())
    }

    @Test
    fun failedWriteToastsAndStaysOnTheForm() {
        // A directory made at the database.json path makes the write fail.
        File(app.filesDir, "database.json").mkdirs()
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        fill(activity, "Asha", "9876543210", "Pune")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to submit data: "))
        // The failed write leaves submitted unset, so it reads as the default false.
        assertEquals(false, app.getSharedPreferences("UserData", Context.MODE_PRIVATE).getBoolean("submitted", false))
        assertNull(nextStarted())
    }

    @Test
    fun privacyDisclaimerAndTermsOpenTheWebScreen() {
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        for ((id, page) in listOf(R.id.privacyButton to "privacy-policy", R.id.disclaimerButton to "desclaimer",
                R.id.termsButton to "terms-and-conditions")) {
            activity.click(id)
            val intent = nextStarted()!!
            assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
            assertEquals("https://docs.example/app-pages/$page", intent.getStringExtra(WebviewActivity.ARG_URL))
        }
    }
}
