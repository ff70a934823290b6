/*
 * Shows a return QR code from intent extras at full brightness, with a share button when a URI and
 * a data link are present. On Android 13 and later the extras are read through helper readers;
 * older versions use untyped extras with safe casts. The QR bytes go into a Single whose Bitmap
 * result goes to QrBitmapCallback, with errors going to QrErrorCallback. The subscription is
 * disposed with the lifecycle, and the activity closes at once when there are no bytes.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.returns.QrCodeData
import app.base.QrShareClickListener
import app.returns.QrUriExtras
import app.binding.ReturnQrBinding
import app.returns.DataLinkExtras
import app.datastore2.Translator
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.rxjava3.core.Single
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.ExistingReturn
import app.returns.QrCodeBytes
import app.returns.QrDataLink

class ReturnQRCodeActivity : AppCompatActivity() {

    /**
     * Public because QrBitmapCallback writes the bitmap into it; it is set in onCreate before the
     * subscription starts.
     */
    lateinit var binding: ReturnQrBinding
    private lateinit var translator: Translator

    /** Zero */
    companion object {
        const val ZERO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReturnQrBinding.bind(layoutInflater.inflate(R.layout.activity_return_q_r_code, null, false))
        setContentView(binding.root)
        translator = Translator.getInstance(applicationContext)

        setSupportActionBar(binding.toolbar)
        // The heading is shown through titleText, not the action bar title.
        supportActionBar?.title = null
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val layoutParams = window.attributes
        // Increase screen brightness
        layoutParams.screenBrightness = 1f
        binding.hintText.text = translator.translate("Show this QR Code to your local DHL packing station.")
        binding.titleText.text = translator.translate("Return with QR code")
        // On older versions a missing extra or one of the wrong type gives null, through the safe
        // casts.
        val dataLink = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) DataLinkExtras.read(intent) else
            intent.getSerializableExtra("dataLink") as? QrDataLink
        val qrData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) QrCodeData.read(intent) else
            intent.getSerializableExtra("qrCodeData") as? ExistingReturn
        val qrUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) QrUriExtras.read(intent) else
            intent.getParcelableExtra<Parcelable>("qrCodeURI") as? Uri

        // The share button needs both the URI and the data link; if either is missing, it is
        // removed from the layout.
        if (qrUri != null && dataLink != null) {
            binding.openButton.visibility = View.VISIBLE
            binding.openButton.setOnClickListener(QrShareClickListener(qrUri, this, dataLink))
        }
        else {
            binding.openButton.visibility = View.GONE
        }
        // Bytes from the data link take priority. Otherwise the return's qrCodeData is
        // Base64-decoded; decoding throws on malformed input.
        val qrCodeData = dataLink?.qrCode ?: qrData?.qrCodeData?.let { Base64.decode(it, Base64.DEFAULT) }

        if (qrCodeData != null) {
            val source = Single.create(QrCodeBytes(qrCodeData))
            // Disposes the subscription at the lifecycle event that matches the current one, so
            // the bitmap callback cannot run against a destroyed activity.
            val autoDispose = AutoDispose.autoDisposable<android.graphics.Bitmap>(AndroidLifecycleScopeProvider.from(lifecycle))
            source.to(autoDispose)
                .subscribe(
                    QrBitmapCallback(qrUri, this, dataLink),
                    QrErrorCallback)
        }
        else {
            // With no QR bytes from either source, there is nothing to show.
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes this screen directly and does not navigate to a parent activity.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        }
        else {
            super.onOptionsItemSelected(item)
        }
    }

}
