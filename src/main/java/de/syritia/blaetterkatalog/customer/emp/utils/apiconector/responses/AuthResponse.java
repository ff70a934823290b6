package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses;

/**
 * Token fields shared by auth responses; the names mirror the JSON keys, so renaming them changes
 * the mapping.
 */
public interface AuthResponse extends EmpServerResponse {
    String getAccess_token();

    long getExpires_in();

    String getScope();

    String getToken_type();

    void setAccess_token(String str);

    void setExpires_in(long j);

    void setScope(String str);

    void setToken_type(String str);
}
