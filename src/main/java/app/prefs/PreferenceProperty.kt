/*
 * Each operation takes the store as a parameter, separate from the one held by the constructor.
 */
package app.prefs

/** A value kept in [store]; subclasses say how it is written, read and cleared there. */
abstract class PreferenceProperty<T, S>(val store: S) {
    abstract fun write(store: S, value: T)

    abstract fun read(store: S): T

    abstract fun clear(store: S)
}
