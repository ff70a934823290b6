/*
 * Declares no fields, constructors or methods; an empty body type.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

public class BaseConfigUpdatesBody {
}
