/*
 * Splits a base URL into subdomain, domain, optional "/s/GLB" suffix and path, and rebuilds target
 * URLs on that base with a locale. setBaseUrl parses with urlPattern and stores the parts plus
 * resolvedBaseUrl. buildUrl matches a target, keeps only its path and prefixes it with the stored
 * parts, an optional suffix and a lang parameter. A non-matching target yields the base URL plus
 * "/404".
 */
package app.datastore2

import de.syritia.blaetterkatalog.customer.emp.utils.StringHelper
import java.net.MalformedURLException
import java.util.regex.Matcher
import java.util.regex.Pattern

class UrlHelper(initialURL: String) {

    companion object {

        var instance: UrlHelper? = null

        val isProduction: Boolean = "productionGms".equals("development", ignoreCase = false)
    }

    /**
     * Group 1 is the subdomain, group 2 the domain, group 3 the optional "/s/GLB" and group 4 the
     * rest; for host app.D followed by /s/GLB/page, these are app, D, /s/GLB and /page.
     */
    private val urlPattern: Pattern = Pattern.compile(
        "https://(app|www|[\\w]+-shop-emp|bbqv+-[0-9]{3}|[a-zA-z]+-[a-zA-z,-]+).([\\w-.]+)(/s/GLB)?(.*)",
        Pattern.MULTILINE
    )

    val normalizedBaseUrl: String = StringHelper.normalize(initialURL, "/")

    private var subdomain: String? = null

    private var domain: String? = null

    private var gmsSuffix: String? = null

    private var path: String? = null

    private var urlBuilder: StringBuilder? = null

    private var resolvedBaseUrl: String? = null

    private val initialized: Boolean

    init {
        resolvedBaseUrl = null
        setBaseUrl(newBaseUrl = initialURL)
        // Reached only if setBaseUrl did not throw, so a malformed initial URL aborts construction
        // and leaves instance unchanged.
        initialized = true
        instance = this
    }

    @Throws(MalformedURLException::class)
    fun setBaseUrl(newBaseUrl: String) {
        // The parts are cleared before matching, so a failed parse leaves no base URL rather than
        // the previous one.
        subdomain = null
        domain = null
        gmsSuffix = null
        path = null
        urlBuilder = null
        resolvedBaseUrl = null
        val matcher: Matcher = urlPattern.matcher(newBaseUrl)
        val m: Boolean = matcher.matches()
        if (!m) {
            throw MalformedURLException("baseUrl is not valid")
        }

        urlBuilder = StringBuilder()
        subdomain = matcher.group(1)
        domain = matcher.group(2)
        gmsSuffix = matcher.group(3)
        path = matcher.group(4)
        resolvedBaseUrl = urlBuilder?.run {
            listOfNotNull("https://", subdomain, ".", domain, gmsSuffix)
                .joinToString("")
                .apply {
                    append(this)
                }
            urlBuilder.toString()
        }
    }

    /**
     *  Baut die Ziel-URL aus subdomain, domain, optionalem Suffix und dem Pfad der targetUrl.
     *  Passt die targetUrl nicht, wird die Basis-URL mit "/404" geliefert.
     */
    fun buildUrl(targetUrl: String, locale: String, useNoSuffix: Boolean, suffix: String?): String {
        Logger2.enabled
        if (!initialized) {
            throw RuntimeException("Helper is not initialized")
        }
        var url: String = StringBuilder().apply {
            append(resolvedBaseUrl)
        }.toString()
        if (urlPattern.matcher(targetUrl).matches()) {
            val builtUrl = urlPattern.matcher(targetUrl)
                .apply {
                    matches()
                }.run {
                    // The target's host is discarded; only its path is kept, and it also
                    // overwrites the stored path.
                    path = group(4)
                    url = StringBuilder("https://")
                        .apply {
                            append(subdomain)
                            append(".")
                            append(domain)
                            gmsSuffix?.let { append(it) }
                        }
                        .run {
                            // With useNoSuffix true, neither suffix nor the ?lang parameter below
                            // is added.
                            if (!useNoSuffix && suffix != null) {
                                append(suffix)
                            }
                            append(path)
                            // An existing lang value is replaced by the locale.
                            if (toString().contains("lang=", false)) {
                                toString()
                                    .let {
                                        // Only values shaped like xx_XX are replaced; with locale
                                        // de_DE, lang=en_GB becomes lang=de_DE, while lang=en
                                        // stays unchanged.
                                        Pattern.compile("lang=[a-z]{2}_[A-Z]{2}")
                                            .matcher(it)
                                            .replaceAll("lang=${locale}")
                                    }.let { setLength(0); append(it) }
                            } else if (!useNoSuffix) {
                                append("?lang=${locale}")
                            }
                            path?.let {
                                Pattern.compile("/[a-z]{2}_[A-Z]{2}/")
                                    .matcher(it)
                                    .replaceAll("/${locale}/")
                            }
                            toString()
                        }
                    url
                }
            return builtUrl
        }
        return StringBuilder(url).apply {
            append("/404")
            this@UrlHelper.path = "/404"
        }
            .toString()
    }
}
