package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

/** The logout answer carries no data. */
public class LogoutResponse {
}
