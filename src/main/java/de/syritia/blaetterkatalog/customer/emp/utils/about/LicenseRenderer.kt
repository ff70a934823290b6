/*
 * Parses a licence JSON string into LicenceInfo once, at construction, and exposes its dependency
 * list through data.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.about

import app.datastore2.Logger2
import app.json.JsonSupport

open class LicenseRenderer
{
    private var licenceInfo: LicenceInfo? = null
    val data: List<LicenceInfoModel>
        get()
        {
            // Throws NullPointerException when the constructor left licenceInfo null.
            return licenceInfo!!.dependencies
        }

    constructor(licenceJson: String)
    {
        try {
            licenceInfo = JsonSupport.createGson().fromJson(licenceJson, LicenceInfo::class.java) as LicenceInfo?
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }
}
