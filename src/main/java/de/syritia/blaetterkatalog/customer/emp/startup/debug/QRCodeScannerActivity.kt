/*
 * Runs a camera barcode scan and returns the first accepted value to the calling activity as the
 * data URI of a result intent. onCreate builds the toolbar and scanner view, then asks for the
 * camera permission. A grant attaches this activity as result handler, sets the scanning flag and
 * starts the scanner, while a denial closes the screen. The scanning flag gates onResume and
 * onPause, so they touch the camera only after a grant.
 */
package de.syritia.blaetterkatalog.customer.emp.startup.debug

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.barcode.BarcodeScannerView
import app.base.BaseScreenActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import de.syritia.blaetterkatalog.customer.emp.R
import results.ScanResult
import scannerbindings.QrScannerBinding

class QRCodeScannerActivity : BaseScreenActivity(), BarcodeScannerView.ResultHandler
{
    // Format codes handed to the scanner view when onCreate builds it.
    private val formats = intArrayOf(256)
    private lateinit var scannerView: BarcodeScannerView
    private lateinit var binding: QrScannerBinding
    // Set on the permission grant and cleared only when a value is accepted; while it is false,
    // onResume and onPause leave the scanner and camera alone.
    private var scanning = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = QrScannerBinding.inflate(layoutInflater)
        setContentViewWithEdgeInsets(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Scan QR Code"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        scannerView = BarcodeScannerView(this, formats)
        scannerView.borderColor = getColor(R.color.colorFontOnAccent)
        binding.root.addView(scannerView)

        Dexter.withContext(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(object : BasePermissionListener() {
                    override fun onPermissionGranted(response: PermissionGrantedResponse)
                    {
                        if (response.permissionName == Manifest.permission.CAMERA) {
                            scannerView.resultHandler = this@QRCodeScannerActivity
                            scanning = true
                            scannerView.startScanning()
                        }
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse)
                    {
                        this@QRCodeScannerActivity.finish()
                    }
                })
                .check()
    }

    override fun onResume()
    {
        super.onResume()
        if (scanning) {
            scannerView.resultHandler = this
            scannerView.startScanning()
        }
    }

    override fun onPause()
    {
        if (scanning) {
            scannerView.stopScanning()
            // cameraController may be null, in which case only scanning is stopped here.
            scannerView.cameraController?.releaseCamera()
        }
        super.onPause()
    }

    override fun onBarcodeDetected(result: ScanResult)
    {
        // Scanning stops in both branches; the rejecting branch below restarts it.
        scannerView.stopScanning()
        scannerView.cameraController?.releaseCamera()
        val barcode = result.barcode
        // Only a non-null raw value of value type 8 is accepted; anything else shows a toast and
        // restarts scanning, with the scanning flag still true.
        if (barcode.rawValue != null && barcode.valueType == 8) {
            val uri = Uri.parse(barcode.rawValue)
            val intent = Intent()
            intent.data = uri
            // Callers must check for result code 15, not RESULT_OK, and read the scanned value
            // from the intent data.
            setResult(15, intent)
            scanning = false
            finish()
        } else {
            Toast.makeText(this, "QR Code konnte nicht gelesen werden.", Toast.LENGTH_LONG).show()
            scannerView.startScanning()
            scannerView.resultHandler = this
            scannerView.cameraController?.resumeCamera()
        }
    }
}
