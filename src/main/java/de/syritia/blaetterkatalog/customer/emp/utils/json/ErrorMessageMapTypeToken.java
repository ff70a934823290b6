package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.reflect.TypeToken;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage;

import java.util.HashMap;

/**
 * Gives the full generic map type so Gson keeps the value type at runtime.
 */
class ErrorMessageMapTypeToken
        extends TypeToken<HashMap<String, ErrorMessage[]>> {
    public ErrorMessageMapTypeToken() {}
}
