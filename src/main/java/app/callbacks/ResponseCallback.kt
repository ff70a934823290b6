package app.callbacks

/** A callback that receives one value: RxJava's Consumer, so it goes straight into subscribe. */
typealias ResponseCallback<T> = io.reactivex.rxjava3.functions.Consumer<T>
