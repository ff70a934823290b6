/*
 * Turns rows of an event query into built event objects and, separately, forwards a web view
 * message to a fullscreen delegate. apply reads each cursor row into an n4.h_2 builder, taking the
 * payload either from the row itself or from chunks in the event_payloads table, and appends each
 * result as a b_2 to the list passed in as b. The cursor is only advanced, not closed, so its
 * owner must close it. run makes three delegate calls in a fixed order.
 */
package u4

import android.database.Cursor

import androidx.lifecycle.LifecycleOwner

import com.selviren.mobile.sdk.api.OnCompletion
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.hybrid.MerchantMovingFullscreenDelegate
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.delegates.MovingFullscreenDelegate

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LocaleBody

import app.api.PrivacyMapper
import app.api.PrivacyErrorLogger
import app.datastore2.PrivacyCallback
import app.datastore2.ApiErrorCallback
import app.datastore2.SessionManager
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class n_2(a: Any?, b: Any?, c: Any?) : q_2.a_2, OnCompletion {
    @JvmField val a: Any? = a
    @JvmField val b: Any? = b
    @JvmField val c: Any? = c

    override fun apply(o: Any?): Any? {
        val store = this.a as q_2
        val events = b as MutableList<Any?>
        val transportContext = c as n4.s_2
        val cursor = o as Cursor
        // Results go into the caller's list rather than the return value; an empty cursor leaves
        // that list unchanged.
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            // A non-zero value in column 7 means the payload bytes sit in column 5 of this row;
            // zero means they must be fetched from event_payloads by this row's id.
            val inlinePayload = cursor.getInt(7) != 0
            val eventBuilder = n4.h_2.a_2()
            eventBuilder.f = HashMap()
            // A null transport name aborts the whole loop with a NullPointerException; rows
            // already added to the list stay there.
            val transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
            eventBuilder.a = transportName
            eventBuilder.d = cursor.getLong(2)
            eventBuilder.e = cursor.getLong(3)
            if (inlinePayload) {
                val encodingName = cursor.getString(4)
                // A null encoding name in column 4 falls back to the default q_2.f.
                val encoding = if (encodingName == null) q_2.f else k4.c_2(encodingName)
                val payload = cursor.getBlob(5)
                eventBuilder.c(n4.m_2(encoding, payload))
            } else {
                val encodingName = cursor.getString(4)
                val encoding = if (encodingName == null) q_2.f else k4.c_2(encodingName)
                // The payload is stored in chunks that are joined in sequence order.
                val payloadCursor = store.B()
                    .query(
                        "event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(id.toString()),
                        null, null, "sequence_num"
                    )
                // Chunks are collected first so the total length is known before allocating one
                // array; for chunks of 3 and 5 bytes, an 8-byte array is made and the second chunk
                // is copied in at offset 3.
                val bytes = try {
                    val chunks = ArrayList<ByteArray>()
                    var totalLength = 0
                    while (payloadCursor.moveToNext()) {
                        val chunk = payloadCursor.getBlob(0)
                        chunks.add(chunk)
                        totalLength += chunk.size
                    }
                    val joined = ByteArray(totalLength)
                    var offset = 0
                    for (index in 0 until chunks.size) {
                        val chunk = chunks[index]
                        System.arraycopy(chunk, 0, joined, offset, chunk.size)
                        offset += chunk.size
                    }
                    // An event with no payload rows gets an empty byte array.
                    joined
                } finally {
                    // Closing in finally releases the payload cursor even if reading a chunk
                    // throws.
                    payloadCursor.close()
                }
                eventBuilder.c(n4.m_2(encoding, bytes))
            }
            // Column 6 is optional; when it is null, field b of the builder is left untouched.
            if (!cursor.isNull(6)) {
                eventBuilder.b = cursor.getInt(6)
            }
            val event = eventBuilder.b()
            events.add(b_2(id, transportContext, event))
        }
        // Always returns null; callers read the filled list instead.
        return null
    }

    /**
     * The delegate gets t with the message sender first, then i, then q with true, each with the
     * same controller.
     */
    override fun run() {
        val delegate: MovingFullscreenDelegate = this.a as MerchantMovingFullscreenDelegate
        val nativeFunctionsController = b as NativeFunctionsController
        val message = c as WebViewMessage
        delegate.t(nativeFunctionsController, message.sender)
        delegate.i(nativeFunctionsController, message)
        delegate.q(true, message, nativeFunctionsController)
    }
}
