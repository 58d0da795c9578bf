/*
 * Collects a full name, a 10-digit mobile number and an address, writes them once to the Firebase
 * Realtime Database, and then hands off to MainActivity. onCreate binds the views and checks a
 * "submitted" flag in the private "UserData" preferences, going straight to MainActivity if it is
 * set. It also strips non-digits from the mobile field as it changes and validates the three
 * fields on submit. A valid submit shows a blocking progress dialog and calls saveUserData, whose
 * success listener sets the flag so later launches skip this form; a failed write leaves the flag
 * unset, so the user can submit again. Three policy buttons open fixed pages in WebviewActivity.
 */
package com.nordatec.allgr.firebase

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.database.FirebaseDatabase
import com.nordatec.allgr.MainActivity
import com.nordatec.allgr.R
import com.nordatec.allgr.webactivities.WebviewActivity

class DetailActivity : AppCompatActivity() {

    private val fragmentManager: FragmentManager = supportFragmentManager
    private lateinit var etFullName: EditText
    private lateinit var etMobileNumber: EditText
    private lateinit var etAddress: EditText
    private lateinit var btnSubmit: Button
    private lateinit var progressDialog: ProgressDialog
    private lateinit var database: FirebaseDatabase
    private lateinit var sharedPreferences: SharedPreferences

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        setUpPolicyButtons()
        // Each lookup fails fast with IllegalStateException if the layout lacks the id, instead of
        // leaving a lateinit field unset for a later crash.
        etFullName = findViewById(R.id.etFullName) ?: throw IllegalStateException("etFullName not found in layout")
        etMobileNumber = findViewById(R.id.etMobileNumber) ?: throw IllegalStateException("etMobileNumber not found in layout")
        etAddress = findViewById(R.id.etAddress) ?: throw IllegalStateException("etAddress not found in layout")
        btnSubmit = findViewById(R.id.btnSubmit) ?: throw IllegalStateException("btnSubmit not found in layout")
        progressDialog = ProgressDialog(this)
        database = FirebaseDatabase.getInstance()

        // Initialize SharedPreferences
        sharedPreferences = getSharedPreferences("UserData", Context.MODE_PRIVATE)

        // Check if data has already been submitted
        if (isDataSubmitted()) {
            // Data already submitted, navigate to MainActivity
            navigateToMainActivity()
        }

        // finish() in navigateToMainActivity does not return from onCreate, so this setup still
        // runs even when the submitted flag has already sent the user on. The number keyboard is
        // only a hint, because pasted text can still hold other characters, which the watcher
        // below removes.
        etMobileNumber.inputType = InputType.TYPE_CLASS_NUMBER
        etMobileNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Replacing the text fires afterTextChanged again, but the second pass finds only
            // digits and changes nothing, so there is no loop. For example, pasting "98a-7"
            // becomes "987", and the cursor moves to the end of it.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val currentText = it.toString()
                    val onlyNumbers = currentText.filter { char -> char.isDigit() }
                    if (currentText != onlyNumbers) {
                        etMobileNumber.setText(onlyNumbers)
                        etMobileNumber.setSelection(onlyNumbers.length)
                    }
                }
            }
        })


        // Checks run in the order name, mobile, address, and only the first failing field gets a
        // dialog. All values are trimmed, so input made only of spaces counts as empty.
        btnSubmit.setOnClickListener {
            val fullName = etFullName.text.toString().trim()
            val mobileNumber = etMobileNumber.text.toString().trim()
            val address = etAddress.text.toString().trim()

            // Validate input
            if (fullName.isEmpty()) {
                showFullNameErrorDialog()
                // Show error message for empty full name
            } else if (!isValidMobileNumber(mobileNumber)) {
                showMobileNumberErrorDialog()
                // Show error message for invalid mobile number
            } else if (address.isEmpty()) {
                showAddressErrorDialog()
                // Show error message for empty address
            } else {
                // Show loading dialog
                showLoadingDialog()

                // Save user data to Firebase
                saveUserData(fullName, mobileNumber, address)
            }
        }
    }

    /**
     * Binds the three policy buttons so each opens its own fixed page through openWebView. It runs
     * before the form views are bound, so a missing button id stops onCreate here.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun setUpPolicyButtons() {
        val privacyButton = findViewById<MaterialButton>(R.id.privacyButton) ?: throw IllegalStateException("privacyButton not found in layout")
        val disclaimerButton = findViewById<MaterialButton>(R.id.disclaimerButton) ?: throw IllegalStateException("disclaimerButton not found in layout")
        val termsButton = findViewById<MaterialButton>(R.id.termsButton) ?: throw IllegalStateException("termsButton not found in layout")

        privacyButton.setOnClickListener {
            openWebView("https://docs.example/app-pages/privacy-policy")
        }

        disclaimerButton.setOnClickListener {
            openWebView("https://docs.example/app-pages/desclaimer")
        }

        termsButton.setOnClickListener {
            openWebView("https://docs.example/app-pages/terms-and-conditions")
        }
    }

    /**
     * Only the length is checked, and the watcher leaves digits only, so this means exactly ten
     * digits. "98765 43210" becomes "9876543210" and passes, while "+91" plus ten digits becomes
     * twelve digits and fails.
     */
    private fun isValidMobileNumber(mobileNumber: String): Boolean {
        return mobileNumber.length == 10
    }

    /**
     * The dialog cannot be cancelled, so Back cannot hide it while the write is pending; in the
     * shown code only the two listeners in saveUserData dismiss it.
     */
    private fun showLoadingDialog() {
        progressDialog.setMessage("Submitting data...")
        progressDialog.setCancelable(false)
        progressDialog.show()
    }

    private fun dismissLoadingDialog() {
        progressDialog.dismiss()
    }

    /**
     * push().key builds the key on the device without waiting for the server, and the record is
     * stored at users/<key>. The listeners run once the write is confirmed or rejected.
     */
    private fun saveUserData(fullName: String, mobileNumber: String, address: String) {
        // Generate a unique key for the new user record
        val userId = database.reference.push().key
        if (userId != null) {
            // Create a UserData object
            val userData = UserData(fullName, mobileNumber, address)

            // Save data to Firebase using the user ID as the reference key
            database.reference.child("users").child(userId).setValue(userData)
                .addOnSuccessListener {
                    // Dismiss loading dialog
                    dismissLoadingDialog()

                    // Set submitted flag to true in SharedPreferences
                    setSubmittedFlag()

                    // Data submitted successfully
                    showToast("Data submitted successfully")

                    // Navigate to MainActivity
                    navigateToMainActivity()
                    finish()
                }
                .addOnFailureListener { e ->
                    // Dismiss loading dialog
                    dismissLoadingDialog()

                    // Handle failure to submit data
                    showToast("Failed to submit data: ${e.message}")
                }
        } else {
            // Handle the case where the user ID is null
            showToast("Failed to submit data: User ID is null")
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * isDataSubmitted sees true immediately.
     */
    private fun setSubmittedFlag() {
        // Set submitted flag to true in SharedPreferences
        sharedPreferences.edit().putBoolean("submitted", true).apply()
    }

    /**
     * Returns false when the key was never written, for example on first launch or after app data
     * is cleared.
     */
    private fun isDataSubmitted(): Boolean {
        // Check if data has already been submitted
        return sharedPreferences.getBoolean("submitted", false)
    }

    /**
     * Finishing this screen removes it from the back stack, so Back from MainActivity does not
     * return to the form.
     */
    private fun navigateToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun showToast(message: String) {
        // Show a toast message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Passes the page address as the ARG_URL extra. This activity is not finished, so Back returns
     * to the form.
     */
    private fun openWebView(url: String) {
        val intent = Intent(this, WebviewActivity::class.java)
        intent.putExtra("ARG_URL", url)
        startActivity(intent)
    }

    /**
     * The three error dialogs differ only in their message. Each uses a centered 18sp TextView as
     * the custom view and an OK button that only dismisses the dialog.
     */
    private fun showFullNameErrorDialog() {
        val dialogTextView = TextView(this)
        dialogTextView.text = "Please enter a fullName"
        dialogTextView.textSize = 18f
        dialogTextView.gravity = Gravity.CENTER // Center the text

        MaterialAlertDialogBuilder(this)
            .setTitle("Error")
            .setView(dialogTextView) // Set the TextView as the view of the dialog
            .setPositiveButton("OK") { dialog, _ ->
                // Dismiss the dialog
                dialog.dismiss()
            }
            .show()
    }

    private fun showMobileNumberErrorDialog() {
        val dialogTextView = TextView(this)
        dialogTextView.text = "Please enter a valid 10-digit mobile number"
        dialogTextView.textSize = 18f
        dialogTextView.gravity = Gravity.CENTER // Center the text

        MaterialAlertDialogBuilder(this)
            .setTitle("Error")
            .setView(dialogTextView) // Set the TextView as the view of the dialog
            .setPositiveButton("OK") { dialog, _ ->
                // Dismiss the dialog
                dialog.dismiss()
            }
            .show()
    }


    private fun showAddressErrorDialog() {
        val dialogTextView = TextView(this)
        dialogTextView.text = "Please enter a valid address"
        dialogTextView.textSize = 18f
        dialogTextView.gravity = Gravity.CENTER // Center the text

        MaterialAlertDialogBuilder(this)
            .setTitle("Error")
            .setView(dialogTextView) // Set the TextView as the view of the dialog
            .setPositiveButton("OK") { dialog, _ ->
                // Dismiss the dialog
                dialog.dismiss()
            }
            .show()
    }

}
