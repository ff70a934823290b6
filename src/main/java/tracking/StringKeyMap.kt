/*
 * Narrows a LinkedHashMap so that lookups, membership tests and removals act only on String or
 * null keys and values. Insertion order is kept, and put is not narrowed.
 */
package tracking

import java.util.LinkedHashMap

/**
 * Map that only looks up String (or null) keys and values; any other key is treated as absent.
 */
class StringKeyMap : LinkedHashMap<Any?, Any?>() {
    override fun containsKey(key: Any?): Boolean {
        return if (key is String || key == null) {
            super.containsKey(key)
        } else {
            false
        }
    }

    override fun containsValue(value: Any?): Boolean {
        return if (value is String || value == null) {
            super.containsValue(value)
        } else {
            false
        }
    }

    /**
     * Stored values are cast to String, so a non-String value under a String key makes this throw
     * ClassCastException.
     */
    override fun get(key: Any?): String? {
        return if (key is String || key == null) {
            super.get(key) as String?
        } else {
            null
        }
    }

    override fun getOrDefault(key: Any?, defaultValue: Any?): Any? {
        return if (key is String || key == null) {
            // A non-String default with a String key fails the cast, while with a non-String key
            // the default is returned as given.
            super.getOrDefault(key, defaultValue as String?) as String?
        } else {
            defaultValue
        }
    }

    override fun remove(key: Any?): String? {
        return if (key is String || key == null) {
            super.remove(key) as String?
        } else {
            null
        }
    }

    override fun remove(key: Any?, value: Any?): Boolean {
        return if (key is String || key == null) {
            if (value is String || value == null) {
                super.remove(key, value)
            } else {
                false
            }
        } else {
            false
        }
    }
}
