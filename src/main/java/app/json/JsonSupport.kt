/*
 * Builds one Gson on first request, with the shop's type adapters, no HTML escaping and lenient
 * parsing. It keeps that Gson in a private field, so every later caller shares the same instance.
 * This holds for Kotlin callers, for Java callers of the static method and for users of the
 * top-level function.
 */
package app.json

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
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * The app's one Gson, with the shop's type adapters (moved here from kotlin/jvm/internal/k_2,
 * a package only the Kotlin standard library may use).
 */
object JsonSupport {
    /**
     * Holds the shared Gson instance once createGson() has built it.
     */
    private var a : Gson? = null

    @JvmStatic
    fun createGson() : Gson
    {
        // The field is a mutable var, so Kotlin cannot smart-cast it after a null check. Reading
        // it once into a local lets the non-null value be returned.
        val localInstance = a
        if(localInstance != null) return localInstance

        val constructedInstance = GsonBuilder().apply {
            // Without this, Gson writes characters such as <, >, & and = as unicode escapes; here
            // they are written as they are.
            disableHtmlEscaping()
            // Each adapter is bound to a different class, so the order of these registrations does
            // not change which adapter Gson picks for a type.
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
            // A class not registered here falls back to Gson's default reflective handling.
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

/** The same Gson for callers that import the function. */
fun createGson(): Gson = JsonSupport.createGson()
