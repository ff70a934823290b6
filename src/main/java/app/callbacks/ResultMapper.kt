package app.callbacks

/** Maps one value to another: RxJava's Function, so it goes straight into map. */
typealias ResultMapper<T, R> = io.reactivex.rxjava3.functions.Function<T, R>
