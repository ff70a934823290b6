/*
 * Calls three Gson adapters directly, without a Gson instance: one for a single country-to-locale
 * object read and written back, one for a list of shop instances carrying a field the app does not
 * map, and one for ISO 8601 dates, including null and a malformed value.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json

import com.google.gson.JsonParseException
import com.google.gson.stream.JsonReader
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class JsonAdaptersTest {

    @Test
    fun configLocaleIsOneCountryToLocalePair() {
        val adapter = ConfigLocaleTypeAdapter()
        val locale = adapter.fromJson("""{"DE":"de_DE"}""")
        assertEquals("DE", locale.contry)
        assertEquals("de_DE", locale.locale)
        assertEquals("""{"DE":"de_DE"}""", adapter.toJson(locale))
        try {
            // Only IllegalStateException is caught, so any other error for two pairs still fails
            // the test.
            adapter.fromJson("""{"DE":"de_DE","AT":"de_AT"}""")
            throw AssertionError("a second pair was accepted")
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun aShopInstanceFieldTheAppDoesNotKnowIsPassedOver() {
        val instances = AvailableInstancesAdapter().fromJson(
            """[{"locale":"de_DE","logo":"emp.png","name":"EMP DE"},{"locale":"de_AT","name":"EMP AT"}]""")
        assertEquals(listOf("EMP DE", "EMP AT"), instances.data.map { it.name })
    }

    @Test
    fun dateIsIso8601AndABadDateIsAParseError() {
        val adapter = DateTypeAdapter()
        val date = adapter.read(JsonReader(StringReader("\"2025-03-01T10:15:30.000Z\"")))
        // The epoch milliseconds of that instant in UTC, so the trailing Z is taken as UTC and the
        // milliseconds are kept.
        assertEquals(1740824130000L, date.time)
        assertEquals("\"2025-03-01T10:15:30.000Z\"", adapter.toJson(date))
        // A JSON null reads as null, not as an error.
        assertNull(adapter.read(JsonReader(StringReader("null"))))
        try {
            // A space instead of T and six fraction digits do not parse, and the adapter throws
            // JsonParseException.
            adapter.read(JsonReader(StringReader("\"2025-03-01 10:15:30.000000\"")))
            throw AssertionError("a non-ISO date was accepted")
        } catch (expected: JsonParseException) {
        }
    }
}
