/*
 * Builds a SearchSuggestion from an object holding locale, currency and an items array. Each items
 * element may carry any of four lists: products, productTerms, brandBandEntertainmentSuggestions
 * and phrasesTerms. Each list present is deserialized through the context with its TypeToken and
 * set on one shared SearchSuggestionItems. Because that holder is shared, a later element's list
 * replaces an earlier one under the same key, while keys a later element lacks keep earlier
 * values.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestion;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestionItems;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SearchSuggestionsDeserializer implements JsonDeserializer<SearchSuggestion> {
    @Override
    public SearchSuggestion deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        SearchSuggestion searchSuggestion = new SearchSuggestion();
        SearchSuggestionItems items = new SearchSuggestionItems();

        JsonObject jsonObject = jsonElement.getAsJsonObject();

        // items, locale and currency are all expected. get returns null for a missing key, so
        // getAsString, or iterating a missing items array, would throw.
        JsonArray jsonArray = jsonObject.getAsJsonArray("items");
        String locale = jsonObject.get("locale").getAsString();
        String currency = jsonObject.get("currency").getAsString();

        searchSuggestion.setLocale(locale);
        searchSuggestion.setCurrency(currency);

        for (JsonElement jsonItemsElement : jsonArray) {
            // Each items element must be a JSON object, or getAsJsonObject throws.
            JsonObject jsonItemsObject = jsonItemsElement.getAsJsonObject();

            Map<String, JsonElement> jsonElementMap = jsonItemsObject.asMap();

            // isV2Who is reused below as a plain presence flag for each of the four keys in turn.
            boolean isV2Who = jsonElementMap.containsKey("products");
            if (isV2Who) {
                // The split string literals join into the same key just checked with containsKey.
                List<ProductItem> products = jsonDeserializationContext.deserialize(jsonItemsObject.get("produ" +
                        "cts"), new ProductItemListTypeToken().getType());
                items.setProducts(products);
            }

            isV2Who = jsonElementMap.containsKey("productTerms");
            if (isV2Who) {
                List<UrlItem> productTerms = jsonDeserializationContext.deserialize(jsonItemsObject.get("pr" +
                        "oductTerms"), new ProductTermsUrlListTypeToken().getType());
                items.setProductTerms(productTerms);
            }

            isV2Who = jsonElementMap.containsKey("brandBandEntertainmentSuggestions");
            if (isV2Who) {
                // Brand suggestions share the UrlItem element type with productTerms and
                // phrasesTerms, each through its own TypeToken subclass.
                List<UrlItem> brandTerms = jsonDeserializationContext.deserialize(jsonItemsObject.get("bra" +
                        "ndBandEntertainmentSuggestions"), new BrandBandUrlListTypeToken().getType());
                items.setBrandBandEntertainmentSuggestions(brandTerms);
            }

            isV2Who = jsonElementMap.containsKey("phrasesTerms");
            if (isV2Who) {
                List<UrlItem> phrasesTerms = jsonDeserializationContext.deserialize(jsonItemsObject.get("phr" +
                        "asesTerms"), new PhrasesUrlListTypeToken().getType());
                items.setPhrasesTerms(phrasesTerms);
            }
        }


        // An empty items array still yields a holder with no lists set.
        searchSuggestion.setItems(items);
        return searchSuggestion;
    }
}
