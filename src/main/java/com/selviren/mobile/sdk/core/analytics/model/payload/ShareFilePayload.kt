package com.selviren.mobile.sdk.core.analytics.model.payload

import com.selviren.mobile.sdk.core.util.DataUri

import z9.t_2

import java.util.LinkedHashMap

/**
 * Payload for "shareFile" analytics event.
 *
 * @param fileName optional file name of the shared file.
 * @param dataUri optional data URI of the shared content.
 * @param dataUriRawValue optional raw value of the data URI.
 */
internal data class ShareFilePayload(
    private val fileName: String? = null,
    private val dataUri: DataUri? = null,
    private val dataUriRawValue: String? = null
) : AnalyticsPayload {

    override val eventName: String
        get() = "shareFile"

    override val payload: Map<String, String>
        get() = LinkedHashMap<String, String>().apply {
            // LinkedHashMap keeps insertion order, so keys appear as fileName, mimeType, base64,
            // content, dataUri; absent inputs add no key at all.
            fileName?.let { put("fileName", it) }
            dataUri?.let {
                put("mimeType", it.mimeType)
                put("base64", it.isBase64.toString())
                // Content is passed through t_2.b0 with 30 before being stored, and the raw data
                // URI below gets the same treatment.
                put("content", t_2.b0(30, it.content))
            }
            dataUriRawValue?.let { put("dataUri", t_2.b0(30, it)) }
        }

    companion object
}
