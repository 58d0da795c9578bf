/*
 * Runs the Play Core flexible in-app update flow for one activity. checkForAppUpdate asks for
 * update info, and when a flexible update is available it registers installStateListener and
 * launches the update prompt with UPDATE_REQUEST_CODE. The host activity must forward its
 * onActivityResult here, where any result other than RESULT_OK starts the check again. Once the
 * download finishes, the listener calls completeUpdate to install it.
 */
package com.nordatec.allgr

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class InAppUpdateManager(private val activity: Activity) {

    private val appUpdateManager by lazy {
        AppUpdateManagerFactory.create(activity)
    }
    /**
     * Marks this flow's result in onActivityResult, so it must not clash with other request codes
     * the activity uses.
     */
    private val UPDATE_REQUEST_CODE = 123

    /**
     * A flexible update downloads in the background; once it is downloaded, it is installed.
     */
    private val installStateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun checkForAppUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Only flexible updates are requested. If the store allows only immediate ones,
                // nothing happens.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateManager.registerListener(installStateListener)
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        activity,
                        UPDATE_REQUEST_CODE
                    )
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                // The update was canceled or failed, so request it again.
                checkForAppUpdate()
            }
        }
    }
}
