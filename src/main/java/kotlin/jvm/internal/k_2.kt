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

/**
 * Transcoder that turns an animated drawable's decoder data into a ByteArrayResource.
 */
open class k_2 : Transcoder {
    override fun b(data: LoadedResource, options: LoadOptions): LoadedResource {
        // The cast throws ClassCastException unless the resource holds an AnimatedDrawable.
        // asReadOnlyBuffer shares content but has its own position and limit, so the decoder's
        // buffer is not moved.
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
                // Calling position through Buffer binds to the Buffer method, which exists on
                // every runtime. The ByteBuffer override returning ByteBuffer appeared only in
                // Java 9.
                val copy: ByteBuffer = byteBuffer.asReadOnlyBuffer()
                // Copies bytes from 0 up to limit regardless of the current position. For example,
                // limit 1024 gives a 1024-byte array.
                val result = ByteArray(copy.limit())
                (copy as Buffer).position(0)
                copy.get(result)
                result
            }
        val s1: ByteArrayResource = ByteArrayResource(bytes)
        return s1
    }

    companion object {
        /**
         * Holds the shared Gson instance once a() has built it.
         */
        private var a : Gson? = null

        fun a() : Gson
        {
            val localInstance = a
            if(localInstance != null) return localInstance

            val constructedInstance = GsonBuilder().apply {
                disableHtmlEscaping()
                registerTypeAdapter(AvailableInstancesBodyResponse::class.java, AvailableInstancesAdapter())
                registerTypeAdapter(ShopResponse::class.java, EmpApiDeserializer())
                registerTypeAdapter(Locales::class.java, LocalesTypeAdapter())
                // LocalDate, DateTime and Date each get their own adapter, replacing Gson's
                // default date handling.
                registerTypeAdapter(LocalDate::class.java, LocalDateTypeAdapter())
                registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter())
                registerTypeAdapter(Date::class.java, DateTypeAdapter())
                registerTypeAdapter(ConfigLocale::class.java, ConfigLocaleTypeAdapter())
                registerTypeAdapter(ConfigImageFiles::class.java, ConfigImageFilesTypeAdapter())
                registerTypeAdapter(RegistrationBody::class.java, RegistrationBodyTypeAdapter())
                registerTypeAdapter(Navigation::class.java, NavigationDeserializer())
                registerTypeAdapter(SearchSuggestion::class.java, SearchSuggestionsDeserializer())
                // Lenient parsing accepts input such as unquoted names or single-quoted strings
                // instead of throwing.
                setLenient()
            }.create()
            // Later calls return this same instance with all adapters registered.
            a = constructedInstance

            return constructedInstance
        }
    }
}
