/*
 * Turns a camera scan into either an in-app screen or a search link returned to the hosting
 * activity. onViewCreated builds the scanner view, loads the store barcode table from the app
 * assets and asks for the camera permission; granting it registers this fragment as result handler
 * and starts the camera. Each detected code arrives in onBarcodeDetected. That method first looks
 * the code up in the store table and, on a match, navigates to the no-article screen with the
 * entry's link id; otherwise it builds a search URL and finishes the activity with it. onPause and
 * onResume stop and restart the camera, sharing the cameraStoppedOnPause flag.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.karumi.dexter.listener.single.PermissionListener
import databinding.ScannerFragmentBinding
import de.syritia.blaetterkatalog.customer.emp.R
import results.ScanResult
import facebook.ScannerClickListener
import timber.log.Timber
import model.StoreBarcode
import androidx.navigation.Navigation
import app.barcode.BarcodeScannerView
import app.barcode.BarcodeScannerView.ResultHandler
import app.auth.BaseAuthFragment
import app.auth.FragmentClickListener
import util.BuildConfig
import app.datastore2.DataStorePreferences
import app.datastore2.Translator
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

class BarcodeScannerFragment : BaseAuthFragment(), ResultHandler {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use below checks it for null
     * first.
     */
    var binding: ScannerFragmentBinding? = null
    /**
     * Created in onViewCreated and added to the binding root; detection callbacks, the permission
     * listener and the lifecycle methods all go through it.
     */
    var scannerView: BarcodeScannerView? = null
    // Barcode formats the scanner view is created with
    val barcodeFormats = intArrayOf(2, 1, 4, 32, 64, 1024, 512, 8, 4096, 256)
    /**
     * Parsed from the barcodes-from-stores.json asset; while it is null, onBarcodeDetected skips
     * the store lookup.
     */
    var storeBarcodes: Array<StoreBarcode>? = null
    /**
     * True only between an onPause that stopped an existing scanner view and the next onResume
     * that restarts it, so the first onResume leaves starting the camera to the permission flow in
     * onViewCreated.
     */
    private var cameraStoppedOnPause = false

    override fun initContent() {}
    /**
     * Called by the scanner view for each detected code; camera and preview are halted first so no
     * further results arrive while the code is resolved.
     */
    override fun onBarcodeDetected(result: ScanResult) {
        val barcode = result.barcode
        val content = barcode.content
        val type = barcode.type
        val source = result.source
        val debug = BuildConfig.isDebug
        if (scannerView != null) scannerView!!.stopCamera()
        if (scannerView != null) {
            val cameraController = scannerView!!.cameraController
            if (cameraController != null) cameraController.stopPreview()
        }
        // The first store entry whose barcode equals the scanned content wins, because the loop
        // breaks on it.
        var linkEntryId: String? = null
        if (storeBarcodes != null) {
            for (storeBarcode in storeBarcodes!!) {
                if (storeBarcode.barcode == content) {
                    Timber.d(
                        "Content %s is Barcode from Store, so we link to CG ID: %s",
                        storeBarcode.barcode,
                        storeBarcode.linkId
                    )
                    linkEntryId = storeBarcode.linkId
                    break
                }
            }
        }
        // A store code opens the no-article screen, which reads the "Barcode" argument to show its
        // store message instead of the default text.
        if (linkEntryId != null) {
            val bundle = Bundle()
            bundle.putString("Barcode", linkEntryId)
            val mView = requireView()
            Navigation.findNavController(mView).navigate(R.id.action_barcode_scanner_to_barcode_noArticle, bundle, null)
        } else {
            // For any other code the camera and preview are started again and this fragment is
            // registered again as handler before the code is turned into a link.
            if (scannerView != null) scannerView!!.startCamera()
            if (scannerView != null) {
                scannerView!!.resultHandler = this
                val cameraController = scannerView!!.cameraController
                if (cameraController != null) cameraController.showPreview()
            }
            // Without an attached activity there is nothing to return a link to, so the method
            // ends here.
            val activity = activity ?: return
            if (barcode.content != null) {
                val code = barcode.content!!
                if (scannerView != null) scannerView!!.stopCamera()
                // Every link is built on the configured API URL, which decides the host the
                // returned URI points to.
                val now = DataStorePreferences.instance.apiUrl
                val link: String
                // Patterns are tried in order and each must match the whole code. "123456" or
                // "123456AB" gives a free-text query, "4006381333931" (13 digits) or "12345678" (8
                // digits) the EAN filter, "123456789012" (12 digits) the UPC filter, and anything
                // else, such as "ABC-1", the barcodes filter. An 8-digit code misses the first
                // pattern because digits 7 and 8 are not letters.
                if (Pattern.compile("\\d{6}\\p{Alpha}*").matcher(code).matches()) {
                    link = now + "/search/?q=" + code
                } else if (Pattern.compile("^\\d{13}$|^\\d{8}$").matcher(code).matches()) {
                    link = now + "/search/?prefn1=EAN&prefv1=" + code
                } else if (Pattern.compile("^\\d{12}$").matcher(code).matches()) {
                    link = now + "/search/?prefn1=UPC&prefv1=" + code
                } else {
                    link = now + "/search?cgid=root&prefn1=barcodes&prefv1=" + code
                }
                val debugLink = BuildConfig.isDebug
                val linkIntent = Intent()
                val data = Uri.parse(link)
                linkIntent.setData(data)
                // The link travels as the data of the result intent with result code 10, and
                // finishing the activity hands that result to the activity that started it.
                activity.setResult(10, linkIntent)
                activity.finish()
            } else {
                val mView = requireView()
                Navigation.findNavController(mView).navigate(R.id.action_barcode_scanner_to_barcode_noArticle, null, null)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the binding kept here is what onViewCreated uses to host the
        // scanner view and the buttons.
        val view = inflater.inflate(R.layout.scanner_fragment, container, false)
        binding = ScannerFragmentBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Resetting the flag means a recreated view gets its camera started by the permission
        // listener in onViewCreated, not by onResume.
        cameraStoppedOnPause = false
    }

    /**
     * The camera is released while the fragment is paused and starts again in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (scannerView != null) {
            scannerView!!.stopCamera()
            cameraStoppedOnPause = true
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null) {
            // The scanner is locked to portrait each time the fragment resumes.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // A restart needs all three: a stop by onPause, a scanner view and a granted camera
        // permission; the result handler is set again before the camera starts.
        if (cameraStoppedOnPause && scannerView != null &&
                requireContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraStoppedOnPause = false
            scannerView!!.setResultHandler(this)
            scannerView!!.startCamera()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new scanner view is created with the format list above each time the view is created.
        scannerView = BarcodeScannerView(requireContext(), barcodeFormats)
        if (context != null) {
            if (scannerView != null) {
                scannerView!!.setBorderColor(requireContext().getColor(R.color.colorPrimary))
            }
        }
        // Translator.instance must already exist; a missing instance throws here and aborts view
        // setup.
        val translator = Translator.instance
                ?: throw RuntimeException("You must pass a context to create a new instance!!")
        translator.translateView(if (binding != null) binding!!.textView else null)
        if (binding != null) {
            val contentFrame = binding!!.root
            if (contentFrame != null) {
                // The scanner view is shown by being added as a child of the binding root.
                contentFrame.addView(scannerView)
            }
        }
        var json: String? = null
        try {
            // The asset is read in a single call into a buffer sized by available(); with no
            // activity the stream stays null.
            val inputStream = if (activity != null && activity!!.assets != null) activity
                    ?.assets?.open("barcodes-from-stores.json") else null
            val size = inputStream?.available()
            val buffer = ByteArray(size ?: 0)
            inputStream?.read(buffer)
            inputStream?.close()

            // Convert buffer to string
            json = String(buffer, StandardCharsets.UTF_8)
        } catch (e: IOException) {
            // A read failure is only logged; json then stays null, Gson returns null for it, and
            // the store lookup is disabled.
            e.printStackTrace()
        }
        // Parse the store barcodes
        val gson = Gson()
        // The asset is expected to hold a JSON array of StoreBarcode objects; the cast keeps the
        // result nullable.
        storeBarcodes = gson.fromJson(json, Array<StoreBarcode>::class.java) as Array<StoreBarcode>?
        if (binding != null) {
            val button = binding!!.button
            button?.setOnClickListener(ScannerClickListener(this, 1))
        }
        if (binding != null) {
            val button: View? = binding!!.secondaryButton
            button?.setOnClickListener(FragmentClickListener(view, 0))
        }
        val activity = activity
        if (activity != null) {
            // Denying the camera permission finishes the activity, so the scanner is not shown
            // without a camera; granting it is where the camera first starts for this view.
            val permissionlistener: PermissionListener = object : BasePermissionListener() {
                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    val activity = this@BarcodeScannerFragment.activity
                    if (activity != null) {
                        activity.finish()
                    }
                }

                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    // The name check limits the start to the camera permission requested below.
                    if ("android.permission.CAMERA" == response.permissionName) {
                        if (scannerView != null) {
                            scannerView!!.setResultHandler(this@BarcodeScannerFragment)
                        }
                        if (scannerView != null) {
                            scannerView!!.startCamera()
                        }
                    }
                }
            }
            // The camera permission is requested through Dexter each time the view is created,
            // with the listener above handling both answers.
            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.CAMERA)
                    .withListener(permissionlistener).check()
        }
    }

    companion object {
        const val UNSET = 0
    }
}
