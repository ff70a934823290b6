/*
 * Reads a whole file as UTF-8 text, one caller at a time.
 */
package com.selviren.mobile.sdk.core.io.assets.reader

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

internal object FileReader {

    @Synchronized
    @Throws(IOException::class)
    fun readFile(file: File): String {
        // use closes the stream even if readText throws.
        return InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { it.readText() }
    }

}
