package app.util2

class ThreadLocalPool {

    companion object {
        @JvmField
        val MARKER: Int

        init {
            MARKER = 0
            // The array is created during initialisation but not kept.
            val locals = arrayOfNulls<ThreadLocal<Any?>>(4)
            for (i in 0 until 4) {
                // These four ThreadLocal instances are dropped with the array once init ends.
                locals[i] = ThreadLocal()
            }
        }
    }
}
