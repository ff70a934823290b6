// Stand-in for ML Kit's InputImage made from a bitmap.
package image

import android.graphics.Bitmap

/**
 * ML Kit's InputImage.fromBitmap also takes the rotation in degrees, but this stub keeps no
 * rotation.
 */
class InputImage(val bitmap: Bitmap) {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height
}
