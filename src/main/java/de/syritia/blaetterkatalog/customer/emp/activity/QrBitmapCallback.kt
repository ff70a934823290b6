/*
 * Receives the generated QR bitmap and shows it in the ReturnQRCodeActivity's qrImage view. When
 * both a data link and a URI were given, it also shows a snackbar that stays until dismissed, with
 * the link's display text and a translated "Open" action for the URI.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.graphics.Bitmap
import android.net.Uri
import app.base.ImageViewClickListener
import com.google.android.material.snackbar.Snackbar
import app.datastore2.Translator
import app.returns.QrDataLink
import io.reactivex.rxjava3.functions.Consumer

class QrBitmapCallback(
    private val uri : Uri?,
    private val activity : ReturnQRCodeActivity,
    private val data : QrDataLink?,
) : Consumer<Any> {

    override fun accept(result: Any) {
        // The cast throws if the result is not a Bitmap.
        val qrBitmap = result as Bitmap
        activity.binding.qrImage.setImageBitmap(qrBitmap)

        // The snackbar needs both values: the text comes from data, and the action opens uri.
        if (data != null && uri != null) {
            Snackbar.make(activity.binding.qrImage, data.displayText(), Snackbar.LENGTH_INDEFINITE)
                .setAction(
                    Translator.getInstance(activity).translate("Open"),
                    ImageViewClickListener(0, activity, uri)
                )
                .show()
        }
    }

}
