package app.barcode

import android.hardware.Camera
import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * Logs a failed detection and asks the scanner for the next frame.
 */
class BarcodeFailureListener(private val owner: BarcodeScannerView,
                             private val camera: Camera?
) : OnFailureListener {

    override fun onFailure(e: kotlin.Exception) {
        // Requesting the next frame keeps scanning alive after a failed detection; without it the
        // preview callback is never set again.
        Log.e(owner.tag, "Failed to process barcode image", e)
        owner.requestNextFrame(camera)
    }

}
