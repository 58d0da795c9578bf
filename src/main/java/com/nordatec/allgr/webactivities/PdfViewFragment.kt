/*
 * Shows a PDF fetched from a URL and offers back, reload, share, home and download actions around
 * it. The URL arrives in the fragment arguments under "PDF_URL". newInstance sets it, onCreateView
 * reads it, and onViewCreated then starts showAndReloadPdf. Each fetch runs RetrievePDFFromURL, an
 * AsyncTask that saves the response body to one fixed file in app storage and hands the path back
 * on the main thread. There the path is either rendered in the PDFView or shared through a
 * FileProvider URI. Both loading dialogs and the download-completion receiver share the
 * progressDialog field, and onDestroyView dismisses it.
 */
package com.nordatec.allgr.webactivities

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.nordatec.allgr.ConfirmationDialog
import com.nordatec.allgr.R
import com.nordatec.allgr.admob.LoadandShowInterAmol

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class PdfViewFragment : Fragment() {

    private lateinit var pdfView: PDFView
    private lateinit var progressBar: ProgressBar
    private lateinit var loadAndShowInterAmol: LoadandShowInterAmol
    /**
     * Holds the dialog from whichever of showLoadingDialog or showProgressDialog ran last, so each
     * dismiss helper only closes that most recent one.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * -1 stands for no download; onComplete only reacts to a broadcast whose EXTRA_DOWNLOAD_ID
     * equals this value.
     */
    private var downloadId: Long = -1L
    /**
     * Guards unregisterReceiver so it only unregisters while this flag is set; onComplete clears
     * it after handling a broadcast while attached.
     */
    private var isReceiverRegistered = false
    /**
     * Public, but onCreateView overwrites it from the arguments, so the value passed to
     * newInstance is the one that takes effect.
     */
    var pdfUrl: String? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pdf_view, container, false) ?: return null
        pdfView = view.findViewById(R.id.pdfView)
        progressBar = view.findViewById(R.id.progressBar)

        // Get PDF URL from arguments
        pdfUrl = arguments?.getString("PDF_URL")
        // The bar stays visible until a fetch finishes, when onPostExecute and the
        // showAndReloadPdf callback both hide it.
        progressBar.visibility = View.VISIBLE

        loadAndShowInterAmol= LoadandShowInterAmol(requireActivity())

        val backText: MaterialTextView = view.findViewById(R.id.backText)
        val reloadText: MaterialTextView = view.findViewById(R.id.reloadText)
        val shareText: MaterialTextView = view.findViewById(R.id.shareText)
        val homeText: MaterialTextView = view.findViewById(R.id.homeText)
        val downloadText: MaterialTextView = view.findViewById(R.id.downloadText)

        backText.setOnClickListener {
            // handleClick gets an empty lambda, so popping the back stack runs right after it
            // rather than as its continuation.
            loadAndShowInterAmol.handleClick {}
            parentFragmentManager.popBackStack()
        }

        reloadText.setOnClickListener {
            // Reload skips handleClick and downloads the file again, replacing the copy on disk.
            showAndReloadPdf()
        }

        shareText.setOnClickListener {
            loadAndShowInterAmol.handleClick {}

            // Create the dialog instance.
            val confirmationDialog = ConfirmationDialog(requireActivity())

            // Sharing waits for confirmation; on confirm, shareButton downloads a fresh copy
            // before the share sheet opens.
            confirmationDialog.show(
                onConfirm = {
                    shareButton()
                },
                onCancel = {
                    confirmationDialog.dismissDialog()
                }
            )

        }

        homeText.setOnClickListener {
            loadAndShowInterAmol.handleClick {}
            // Passing null with POP_BACK_STACK_INCLUSIVE empties the parent manager's whole back
            // stack, not just this entry.
            parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        downloadText.setOnClickListener {
            loadAndShowInterAmol.handleClick {}

            // Create the dialog instance.
            val confirmationDialog = ConfirmationDialog(requireActivity())

            confirmationDialog.show(
                onConfirm = {
                    // Proceed with the download action if the user clicks "Yes."
                    pdfUrl?.let {
                        // Download opens the URL through ChromeCustomTabHelper and fetches nothing
                        // in this fragment; nothing happens if the URL is null or the fragment is
                        // detached.
                        context?.let { ctx -> ChromeCustomTabHelper(ctx).openUrl(it) }
                    }
                },
                onCancel = {
                    // Dismiss the dialog if the user clicks "No."
                    confirmationDialog.dismissDialog()
                }
            )
        }

        // Enabled from the start and tied to viewLifecycleOwner, so it is dropped with the view.
        // System back turns pages first, for example from page 3 to page 2, and only on page 0
        // does it leave the fragment.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun handleOnBackPressed() {
                // Go to the previous page
                if (pdfView.currentPage > 0) {
                    pdfView.jumpTo(pdfView.currentPage-1)
                } else {
                    // If it's the first page, leave this fragment
                    parentFragmentManager.popBackStack()
                }
            }
        }
        // Register the callback with the OnBackPressedDispatcher
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)


        return view
    }

    /**
     * Unregisters the receiver and closes any open dialog so neither outlives the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unregisterReceiver()
        dismissProgressDialog()
    }

    /**
     * Runs after onCreateView has read pdfUrl from the arguments, so this check sees the argument
     * value; an empty or missing URL leaves only the progress bar showing.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Load and display PDF from the given URL
        if (!pdfUrl.isNullOrEmpty()) {
            showAndReloadPdf()
        }
    }

    companion object {
        /**
         * Stores the URL under the same "PDF_URL" key that onCreateView reads, and arguments are
         * restored when the fragment is re-created.
         */
        fun newInstance(pdfUrl: String): PdfViewFragment {
            val fragment = PdfViewFragment()
            val args = Bundle()
            args.putString("PDF_URL", pdfUrl)
            fragment.arguments = args
            return fragment
        }
    }

    private fun dismissLoadingDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Renders the saved file vertically from page 0; every page change also calls handleClick, so
     * scrolling through the document triggers it repeatedly.
     */
    private fun displayPdf(filePath: String) {
        // Load PDF from file and display it
        pdfView.fromFile(File(filePath))
            .enableSwipe(true) // Enable swipe for page navigation
            .swipeHorizontal(false) // Disable horizontal swipe
            .enableDoubletap(true) // Enable double tap to zoom
            .defaultPage(0) // Set the default page to show
            .enableAnnotationRendering(false) // Disable annotations rendering
            .password(null) // Optional: Set PDF password if it's encrypted
            .scrollHandle(null) // Remove scroll handle
            .enableAntialiasing(true) // Enable antialiasing for better quality
            .spacing(0) // Set spacing between pages
            .onPageChange { page, _ ->
                loadAndShowInterAmol.handleClick{}

            } // Handle page changes
            .load()
    }

    /**
     * The task holds the PDFView and ProgressBar, and its callback captures the fragment until
     * onPostExecute runs.
     */
    @SuppressLint("StaticFieldLeak")
    class RetrievePDFFromURL(
        private val pdfView: PDFView?,
        private val progressBar: ProgressBar?,
        private val callback: (String?) -> Unit
    ) : AsyncTask<String, Void, String>() {

        /**
         * Runs off the main thread. It returns the saved path on HTTP 200 and null when no URL is
         * given, the server answers with any other code, or an exception occurs, so callers treat
         * null as failure.
         */
        override fun doInBackground(vararg params: String?): String? {
            var pdfLocalPath: String? = null
            try {
                val url = URL(params.getOrNull(0) ?: return null) // Safely get the first parameter
                // instrument lets Firebase Performance record the request; a non-HTTP URL fails
                // the cast and ends in the catch, returning null.
                val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                connection.connectTimeout = 10000 // Set timeout to 10 seconds
                connection.readTimeout = 15000 // Set read timeout to 15 seconds

                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection.inputStream
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    // use closes the buffered stream, and with it the connection's input stream,
                    // even if saving throws.
                    pdfLocalPath = bufferedInputStream.use { savePdfToFile(it) }
                } else {
                    Log.e("RetrievePDFFromURL", "Server returned HTTP response code: ${connection.responseCode}")
                }
                connection.disconnect()
            } catch (e: Exception) {
                e.printStackTrace() // Print the error trace for debugging
                Log.e("RetrievePDFFromURL", "Error fetching PDF: ${e.message}")
            }
            return pdfLocalPath
        }

        /**
         * Runs on the main thread after doInBackground, so touching views and invoking the
         * callback is allowed here.
         */
        override fun onPostExecute(result: String?) {
            progressBar?.visibility = View.GONE // Hide the progress bar safely
            callback(result) // Return the local PDF path
        }

        @Throws(IOException::class)
        private fun savePdfToFile(inputStream: BufferedInputStream): String {
            // Every fetch writes to the same pdfs/downloaded_pdf.pdf, so a later download for
            // sharing or reloading overwrites the file an earlier one produced.
            val filePath = "${pdfView?.context?.filesDir}/pdfs" // Safely access context
            val dir = File(filePath)
            dir.mkdirs() // Create directories if they don't exist

            val pdfFile = File(dir, "downloaded_pdf.pdf")
            FileOutputStream(pdfFile).use { outputStream ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                // read returns -1 at end of stream, and only bytesRead bytes of a partly filled
                // buffer are written: a 10000-byte body goes out as 4096, 4096 and 1808.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
            return pdfFile.absolutePath // Return the path to the saved PDF
        }
    }


    /**
     * Shows a non-cancelable dialog and downloads the PDF again rather than reusing the displayed
     * file, then opens the share chooser on success; on failure the dialog just closes without a
     * message.
     */
    fun shareButton() {
        showLoadingDialog()
        RetrievePDFFromURL(pdfView,progressBar){ pdfPath ->
            dismissLoadingDialog()
            pdfPath?.let {
                // The fragment may have been left while the copy downloaded.
                context?.let { ctx -> sharePdf(ctx,it,"Your PDF Title") }
            }
        }.execute(pdfUrl)

    }

    private fun sharePdf(context: Context, filepath: String, pdfTitle: String) {
        // Get the file URI
        val file = File(filepath)
        // The authority must match a FileProvider registered as package name plus ".provider"
        // whose paths cover the pdfs folder, or getUriForFile throws.
        val fileUri: Uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", file)

        // Create an Intent to share the PDF
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf" // PDF type
            putExtra(Intent.EXTRA_STREAM, fileUri)
            putExtra(Intent.EXTRA_TITLE, pdfTitle)  // Dynamic title
            putExtra(Intent.EXTRA_TEXT, "Check the file, it's important")  // Optional message
            // Lets the app picked in the chooser read the content URI without being given the file
            // path.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // Launch the share dialog
        context.startActivity(Intent.createChooser(shareIntent, "Share PDF with"))
    }

    /**
     * After the early isAdded check it reads the status row of downloadId. Success opens the
     * system downloads screen, and failure shows a toast with the numeric reason.
     */
    private val onComplete = object : BroadcastReceiver() {
        @SuppressLint("Range")
        override fun onReceive(ctxt: Context?, intent: Intent?) {
            // Check if the fragment is still added to the activity
            if (!isAdded) return

            progressDialog?.dismiss()  // Safely dismiss the progress dialog

            val extraDownloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            if (extraDownloadId == downloadId) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                val manager = ctxt?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager

                // The cursor is closed at the end of apply in every branch, including when no row
                // is found.
                manager?.query(query)?.apply {
                    if (moveToFirst()) {
                        val status = getInt(getColumnIndex(DownloadManager.COLUMN_STATUS))
                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                val downloadsIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).apply {
                                    // NEW_TASK is needed because ctxt need not be an activity
                                    // context.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                ctxt?.startActivity(downloadsIntent)
                                dismissProgressDialog()
                            }

                            DownloadManager.STATUS_FAILED -> {
                                // Show detailed error message
                                val reason =
                                    getInt(getColumnIndex(DownloadManager.COLUMN_REASON))
                                val errorMessage =
                                    "Download failed with reason: $reason. Please try again or check your network."
                                showToast(errorMessage)
                                dismissProgressDialog()
                            }

                            else -> {
                                // Pending, running or paused downloads only get a toast; the
                                // dialog was already dismissed at the start of onReceive.
                                showToast("Download is in progress or pending.")
                            }
                        }
                    } else {
                        val errorMessage = "Failed to query download status. Please try again."
                        showToast(errorMessage)
                        dismissProgressDialog()
                    }
                    close()
                }
            }

            isReceiverRegistered = false
        }
    }


    /**
     * Once the fetch ends, both the dialog and the bar are hidden, and a null path, meaning any
     * download failure, shows a network toast instead of rendering.
     */
    private fun showAndReloadPdf() {
        showProgressDialog()
        RetrievePDFFromURL(pdfView, progressBar) { pdfPath ->
            progressBar.visibility = View.GONE
            dismissProgressDialog()

            pdfPath?.let {
                displayPdf(it)
            } ?: showToast("Your Network Error")
        }.execute(pdfUrl)
    }

    /**
     * Only unregisters when the flag is set, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private fun unregisterReceiver() {
        if (isReceiverRegistered) {
            context?.unregisterReceiver(onComplete)
            isReceiverRegistered = false
        }
    }

    /**
     * Unlike showProgressDialog, the user cannot cancel this dialog, and it does not check isAdded
     * first.
     */
    private fun showLoadingDialog() {
        progressDialog = ProgressDialog(context).apply {
            setMessage("Loading PDF...")
            setCancelable(false)
            show()
        }
    }

    /**
     * Cancelable, so the user can close it while the download keeps running; the callback still
     * renders the file afterwards.
     */
    private fun showProgressDialog() {
        if (!isAdded) return  // Ensure the fragment is attached before showing the dialog

        progressDialog = ProgressDialog(requireContext()).apply {
            setMessage("Please Wait.. Loading....")
            setCancelable(true)
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            show()
        }
    }

    /**
     * Same effect as dismissLoadingDialog: both close whatever dialog progressDialog currently
     * holds.
     */
    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Does nothing once the fragment is detached, so callbacks that arrive late can still call it.
     */
    private fun showToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

}
