/*
 * Turns an animated drawable's encoded source into a byte-array resource. It follows the
 * drawable's state down to the frame decoder's ByteBuffer and takes a read-only view of it. It
 * then either reuses the view's backing array or copies the buffer's contents into a new array,
 * and wraps the bytes in ByteArrayResource.
 */
package kotlin.jvm.internal

import animated.AnimatedDrawable
import bytes.ByteBufferUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Locales
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigImageFiles
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigLocale
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestion
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AvailableInstancesBodyResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.json.AvailableInstancesAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.json.ConfigImageFilesTypeAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.json.ConfigLocaleTypeAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.json.DateTimeTypeAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.json.DateTypeAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.json.EmpApiDeserializer
import de.syritia.blaetterkatalog.customer.emp.utils.json.LocalDateTypeAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.json.LocalesTypeAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.json.NavigationDeserializer
import de.syritia.blaetterkatalog.customer.emp.utils.json.RegistrationBodyTypeAdapter
import de.syritia.blaetterkatalog.customer.emp.utils.json.SearchSuggestionsDeserializer
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Date
import loading.LoadOptions
import loading.LoadedResource
import org.joda.time.DateTime
import org.joda.time.LocalDate
import results.ByteArrayResource
import transcoding.Transcoder

open class k_2 : Transcoder {
    /**
     * Ignores options. The result holds the buffer's bytes from index 0 up to its limit.
     */
    override fun b(data: LoadedResource, options: LoadOptions): LoadedResource {
        // The cast requires the loaded resource to hold an AnimatedDrawable, and any other type
        // throws ClassCastException. asReadOnlyBuffer shares the content but keeps its own
        // position and limit, so later reads do not move the decoder's buffer.
        val byteBuffer: ByteBuffer = (data.get() as AnimatedDrawable).state.frameLoader.decoder.data.asReadOnlyBuffer()
        val arrayView: ByteBufferUtils.ArrayView? =
            if (!byteBuffer.isReadOnly && byteBuffer.hasArray())
                ByteBufferUtils.ArrayView(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit())
            else null
        // The backing array is used directly only when it covers the whole buffer; otherwise the content is copied
        val bytes: ByteArray =
            if (arrayView != null && arrayView.offset == 0 && arrayView.limit == arrayView.bytes.size) {
                byteBuffer.array()
            } else {
                val copy: ByteBuffer = byteBuffer.asReadOnlyBuffer()
                // The array is sized by limit, and position is reset to 0 before the bulk get, so
                // it holds bytes 0 to limit - 1 wherever the decoder's position was. A limit of
                // 4096, for example, gives a 4096-byte array. The cast to Buffer calls the base
                // position method rather than the ByteBuffer override added in later JDKs.
                val result = ByteArray(copy.limit())
                (copy as Buffer).position(0)
                copy.get(result)
                result
            }
        val s1: ByteArrayResource = ByteArrayResource(bytes)
        return s1
    }
}
