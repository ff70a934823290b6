package shop.instance

/** The picker's state under the name the apply, copy and share buttons read it by. */
typealias ShopInstance = InstanceState

/** The instance's URL, without storefront password and path: what the apply button stores as the API URL. */
fun ShopInstance.instancePattern(): String = InstanceUrls.buildUrl(this)
