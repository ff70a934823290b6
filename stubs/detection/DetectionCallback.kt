// Stand-in for ML Kit's detection call: runs the detector's decoder on one image.
package detection

import detector.BarcodeDetector
import image.InputImage
import results.ScanResult
import java.util.concurrent.Callable

class DetectionCallback(private val detector: BarcodeDetector, private val image: InputImage) : Callable<List<ScanResult>> {
    override fun call(): List<ScanResult> = detector.detectorImpl.detect(image)
}
