package app.startup2

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

import io.reactivex.rxjava3.functions.Consumer

class ShopResponseConsumer : Consumer<Any> {
    /**
     * A null or non-ShopResponse argument makes the cast throw.
     */
    override fun accept(data: Any) {
        // The response is only type-checked, nothing else is done with it.
        val response = data as ShopResponse<*>
    }
}
