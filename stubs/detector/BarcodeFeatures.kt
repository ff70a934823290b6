// Stand-in for ML Kit's feature check: the decoder is bundled with the app (zxing), not a
// Play services module.
package detector

object BarcodeFeatures {
    @JvmStatic
    fun isBundled(): Boolean = true
}
