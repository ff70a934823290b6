/*
 * Empty marker interface; DeviceAuthResponse implements it, which gives such responses one shared
 * type.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

public interface EmpServerResponse {
}
