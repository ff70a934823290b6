package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/** Asks whether the scanned member card number belongs to an active club member. */
class BscMembershipBody(
    val sfccCustomerNo: String?,
    val firstName: String?,
    val lastName: String? = null
)
