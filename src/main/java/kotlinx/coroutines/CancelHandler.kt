package kotlinx.coroutines

/**
 * Represents [invocation][invoke] of some handler on cancellation of the job.
 */
internal interface CancelHandler : NotCompleted {
    /**
     * Invoked with the [cause] of the cancellation.
     */
    public abstract operator fun invoke(cause: Throwable?)

    /**
     * Wraps a plain lambda so it can be stored and invoked like any other cancellation handler.
     */
    internal class UserSupplied(private val handler: (Throwable?) -> Unit) : CancelHandler {
        override fun invoke(cause: Throwable?) = handler(cause)
        // Class name plus identity hash tells handlers apart in debug output.
        override fun toString(): String = "CancelHandler.UserSupplied[${handler.classSimpleName}@$hexAddress]"
    }
}
