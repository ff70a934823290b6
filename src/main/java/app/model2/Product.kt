/*
 * Holds one product's data as an immutable value; equality and copy cover every field, including
 * the insertion-ordered customFields map.
 */
package app.model2

import java.net.URL

/**
 * imageUrl and zoomImageUrl default to URLs parsed from their string fields. A null string gives a
 * null URL, and a malformed one makes construction throw MalformedURLException unless the URL is
 * passed explicitly.
 */
data class Product(
    val productId: String,
    val title: String,
    val linkUrl: String,
    val feature: String,
    val cohort: String,
    val customFields: LinkedHashMap<String, String>,
    val imageUrlString: String?,
    val imageUrl: URL? = imageUrlString?.let { URL(it) },
    val zoomImageUrlString: String?,
    val zoomImageUrl: URL? = zoomImageUrlString?.let { URL(it) },
    val categoryPath: String?,
    val available: Boolean?,
    val productDescription: String?,
    val price: Float?,
    val msrp: Float?, // recommended price by Manufacturer
    val album: String?,
    val actor: String?,
    val artist: String?,
    val author: String?,
    val brand: String?,
    val year: Int?,
)
