package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import androidx.annotation.Keep
import s7.b_2

@Keep
data class PasskeyBody(@field:b_2("userEmail") val username: String, val securityToken: String?)
