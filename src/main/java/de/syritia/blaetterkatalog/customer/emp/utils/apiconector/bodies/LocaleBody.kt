package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import androidx.annotation.Keep
import s7.b_2

@Keep
data class LocaleBody(@field:b_2("locale") val locale: String)
