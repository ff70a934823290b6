package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import androidx.annotation.Keep
import s7.b_2

@Keep
data class DoResetPasskeyBody(@field:b_2("email") val email: String, val recoveryPhrase: String, val password: String)
