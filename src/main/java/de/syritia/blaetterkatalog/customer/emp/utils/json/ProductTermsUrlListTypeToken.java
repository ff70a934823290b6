/*
 * Captures List<UrlItem> as a reified type for deserializing the product terms list.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.reflect.TypeToken;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem;

import java.util.List;

class ProductTermsUrlListTypeToken
        extends TypeToken<List<UrlItem>>{
    public ProductTermsUrlListTypeToken() {}
}
