// Stand-in for ML Kit's barcode component: one decoder per options, and the default executor.
package detector

import config.BarcodeScannerOptions
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.function.Supplier

class BarcodeDetectorComponent {
    val detectors = Detectors()
    val executorSelector = ExecutorSelector()

    class Detectors {
        private val byOptions = HashMap<BarcodeScannerOptions, BarcodeDetectorImpl>()

        @Synchronized
        fun get(options: BarcodeScannerOptions): BarcodeDetectorImpl = byOptions.getOrPut(options) { BarcodeDetectorImpl(options) }
    }

    class ExecutorSelector {
        private val background: Executor = Executors.newSingleThreadExecutor()
        val defaultExecutor = Supplier { background }
    }
}
