package de.syritia.blaetterkatalog.customer.emp.utils.about

import helpers.Logger2
import kotlin.jvm.internal.k_2

open class LicenseRenderer
{
    private var licenceInfo: LicenceInfo? = null
    val data: List<LicenceInfoModel>
        get()
        {
            // Throws if parsing in the constructor failed, because licenceInfo is then still null.
            return licenceInfo!!.dependencies
        }

    constructor(licenceJson: String)
    {
        // A parse failure is only logged, so construction always succeeds even with bad JSON.
        try {
            licenceInfo = k_2.a().b(LicenceInfo::class.java, licenceJson) as LicenceInfo?
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }
}
