/*
 * Captures List<ProductItem> as a reified type so Gson builds ProductItem elements, not maps.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.reflect.TypeToken;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem;

import java.util.List;

class ProductItemListTypeToken
        extends TypeToken<List<ProductItem>> {
    public ProductItemListTypeToken() {}
}
