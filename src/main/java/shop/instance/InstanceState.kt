/*
 * Holds the whole instance-picker screen state as one immutable value: the chosen instance id,
 * country, flavor, sandbox, path and storefront password, plus the visibility and enabled flags
 * the view renders; InstanceViewModel replaces it through copy.
 */
package shop.instance

import app.datastore2.DataStorePreferences

data class InstanceState(
    val selectedInstance: Int?,
    val country: Country,
    val flavor: String,
    val sandbox: String,
    val path: String?,
    val storefrontPass: String,
    val countryVisibility: Int,
    val flavorVisibility: Int,
    val sandboxVisibility: Int,
    val saveButtonEnabled: Boolean,
    val copyButtonEnabled: Boolean,
    val storefrontPasswordEditable: Boolean,
    val submitButtonEnabled: Boolean
) {
    /**
     * Seeds the password from DataStorePreferences; all picker rows start GONE, and copy and
     * submit stay disabled until selectInstance runs.
     */
    constructor() : this(DataStorePreferences.getStorefrontPass())

    private constructor(storefrontPass: String) : this(
        selectedInstance = null,
        country = Country.DE,
        flavor = "stg",
        sandbox = "001",
        path = null,
        storefrontPass = storefrontPass,
        countryVisibility = InstanceUrls.visibilityOf(false),
        flavorVisibility = InstanceUrls.visibilityOf(false),
        sandboxVisibility = InstanceUrls.visibilityOf(false),
        saveButtonEnabled = DataStorePreferences.getStorefrontPass() != storefrontPass,
        copyButtonEnabled = false,
        storefrontPasswordEditable = false,
        submitButtonEnabled = false
    )
}
