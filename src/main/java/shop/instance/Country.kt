/*
 * Lists the shop countries the instance picker can target; each entry pairs a short code, a locale
 * string and the production base URL.
 */
package shop.instance

enum class Country(val code: String, val locale: String, val baseUrl: String) {
    DE("de", "de_DE", "https://www.store-de.example/"),
    COM("com", "en_XX", "https://www.store-com.example/"),
    AT("at", "de_AT", "https://www.store-at.example/"),
    CH("ch", "de_CH", "https://www.store-ch.example/"),
    IT("it", "it_IT", "https://www.store-it.example/"),
    FI("fi", "fi_FI", "https://www.store-fi.example/"),
    NO("no", "no_NO", "https://www.store-no.example/"),
    UK("uk", "en_GB", "https://www.store-uk.example/"),
    IE("ie", "en_IE", "https://www.store-ie.example/"),
    CZ("cz", "cs_CZ", "https://www.store-cz.example/"),
    ES("es", "es_ES", "https://www.store-es.example/"),
    SE("se", "sv_SE", "https://www.store-se.example/"),
    DK("dk", "da_DK", "https://www.store-dk.example/"),
    NL("nl", "nl_NL", "https://www.store-nl.example/"),
    BE("be", "nl_BE", "https://www.store-be.example/"),
    FR("fr", "fr_FR", "https://www.store-fr.example/"),
    SK("sk", "sk_SK", "https://www.store-sk.example/"),
    PL("pl", "pl_PL", "https://www.store-pl.example/")
}
