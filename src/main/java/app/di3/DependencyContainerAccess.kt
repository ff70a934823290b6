/*
 * Returns the shared container, or throws IllegalStateException while Holder.instance is still
 * null.
 */
package app.di3

object DependencyContainerAccess {

    val container: DependencyContainer
        get() {
            return DependencyContainer.Holder.instance
                ?: throw IllegalStateException("DependencyContainer has to be setup first!")
        }
}
