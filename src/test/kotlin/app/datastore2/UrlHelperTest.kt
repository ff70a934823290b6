package app.datastore2

import java.net.MalformedURLException
import org.junit.Assert.assertEquals
import org.junit.Test

class UrlHelperTest {
    private val helper = UrlHelper("https://www.shop.example")

    @Test
    fun buildUrlKeepsTheTargetPathOnTheStoredShopAndAddsTheLocale() {
        assertEquals(
            "https://www.shop.example/de_DE/p/123?lang=fr_FR",
            helper.buildUrl("https://app.other.example/de_DE/p/123", "fr_FR", false, null)
        )
        assertEquals(
            "https://www.shop.example/s/GLB/de_DE/p/123?lang=fr_FR",
            helper.buildUrl("https://app.other.example/de_DE/p/123", "fr_FR", false, "/s/GLB")
        )
        // With the third argument true, the result carries neither the prefix nor a lang
        // parameter.
        assertEquals(
            "https://www.shop.example/de_DE/p/123",
            helper.buildUrl("https://app.other.example/de_DE/p/123", "fr_FR", true, "/s/GLB")
        )
        // an existing lang parameter takes the requested locale
        assertEquals(
            "https://www.shop.example/c?lang=fr_FR",
            helper.buildUrl("https://www.shop.example/c?lang=de_DE", "fr_FR", false, null)
        )
    }

    @Test
    fun buildUrlAnswers404ForAForeignUrlAndTheBaseMustBeAShopUrl() {
        assertEquals("https://www.shop.example/404", helper.buildUrl("ftp://files.example/x", "de_DE", false, null))
        // The test passes only if the constructor throws; reaching the next line fails it.
        try {
            UrlHelper("http://www.shop.example")
            throw AssertionError("a non-https base was accepted")
        } catch (expected: MalformedURLException) {
        }
    }
}
