package app.startup2

import io.reactivex.rxjava3.functions.Consumer

class ErrorConsumer : Consumer<Any> {
    /**
     * A null or non-Throwable argument makes the cast throw.
     */
    override fun accept(throwable: Any) {
        // The error is only type-checked and otherwise ignored.
        val t = throwable as Throwable
    }
}
