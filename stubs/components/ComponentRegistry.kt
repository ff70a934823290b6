// Stand-in for ML Kit's component registry: one instance of each component class, made on first use.
package components

class ComponentRegistry private constructor() {
    private val components = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> get(type: Class<T>): T = type.cast(components.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    companion object {
        private val registry = ComponentRegistry()

        @JvmStatic
        fun getInstance(): ComponentRegistry = registry
    }
}
