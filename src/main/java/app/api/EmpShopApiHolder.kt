/*
 * Wraps the Retrofit-generated ShopApi service so it can be passed around.
 */
package app.api

class EmpShopApiHolder(val api: ShopApi)
