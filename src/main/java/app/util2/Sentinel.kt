package app.util2

class Sentinel : Comparable<Sentinel> {

    /**
     * All instances compare as equal, so sorting never reorders them.
     */
    override fun compareTo(other: Sentinel): Int = 0

    companion object {
        @JvmField
        val MARKER: Int

        init {
            MARKER = 0
            // Reading the field forces ThreadLocalPool to be initialised.
            @Suppress("UNUSED_VARIABLE")
            val poolMarker = ThreadLocalPool.MARKER
        }
    }
}
