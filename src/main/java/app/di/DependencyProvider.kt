/*
 * Returns the registered DependencyContainer, throwing IllegalStateException if none has been set
 * yet.
 */
package app.di

object DependencyProvider {
	@JvmStatic
	val container: DependencyContainer
		get() = checkNotNull<DependencyContainer>(DependencyContainer.DependencyContainerHolder.instance) { "DependencyContainer has to be setup first!" }
}
