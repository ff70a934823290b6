/*
 * Describes the app's data sources and startup task; the single container instance is kept in a
 * static holder field.
 */
package app.di

import core.BaseContainer
import data.DataSource

interface DependencyContainer : BaseContainer {
	val remoteSource: DataSource
	val localSource: DataSource
	val startupTask: Runnable

	object DependencyContainerHolder {
		@JvmField
		var instance: DependencyContainer? = null
	}

	companion object {
		const val NONE: Int = 0
	}
}
