package app.engage.factory

// The engage SDK's component types (EngageComponent, RequestManager, StorageConfig, ...) are not in the
// tree: the typed constructor and get() stay commented until they are. MyEmpFragment uses this class
// as the holder of its content views (root, first, second, third).

/**
 * Each dependency is stored untyped and must hold a Provider at call time; a mismatch only
 * surfaces as a ClassCastException when get runs.
 */
class EngageComponentFactory(
    @JvmField val concurrentHandlerHolder: Any?,
    @JvmField val requestManager: Any?,
    @JvmField val mobileEngageRequestModelFactory: Any?,
    @JvmField val settingsProvider: Any?,
) {

    val root: Any? get() = concurrentHandlerHolder
    val first: Any? get() = requestManager
    val second: Any? get() = mobileEngageRequestModelFactory
    val third: Any? get() = settingsProvider

    /* constructor(
        concurrentHandlerHolder: HandlerExecutor,
        requestManager: RequestManager,
        mobileEngageRequestModelFactory: MobileEngageRequestModelFactory,
        settingsProvider: EngineConfigProvider?,
    ) : this(
        // widened so that the untyped constructor is the one delegated to
        concurrentHandlerHolder as Any?,
        requestManager as Any?,
        mobileEngageRequestModelFactory as Any?,
        settingsProvider as Any?,
    )

    /**
     * Every call asks each provider again, so one EngageComponent is built per call and nothing is
     * cached here.
     */
    override fun get(): EngageComponent {
        val concurrentHandlerHolderT = (concurrentHandlerHolder as Provider<*>).get() as Context
        val requestManagerT = (requestManager as Provider<*>).get() as RequestExecutor
        val mobileEngageRequestModel = (mobileEngageRequestModelFactory as Provider<*>).get() as MobileEngageRequestModel
        // The config is fetched and cast but never passed on, so a provider yielding something
        // other than StorageConfig still fails the call.
        val engineConfig = (settingsProvider as Provider<*>).get() as StorageConfig

        return EngageComponent(
            concurrentHandlerHolderT, requestManagerT, mobileEngageRequestModel
        )
    } */
}
