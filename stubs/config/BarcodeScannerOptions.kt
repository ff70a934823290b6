// Stand-in for ML Kit's BarcodeScannerOptions: the mask of barcode formats to look for (1 Code 128,
// 2 Code 39, 4 Code 93, 8 Codabar, 16 Data Matrix, 32 EAN-13, 64 EAN-8, 128 ITF, 256 QR, 512 UPC-A,
// 1024 UPC-E, 2048 PDF417, 4096 Aztec) and the executor detection runs on (null: the default one).
package config

import java.util.concurrent.Executor

data class BarcodeScannerOptions(val formats: Int, val executor: Executor? = null)
