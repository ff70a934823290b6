/*
 * deserialize copies five text fields through the string helper, reduces isTabItem to a boolean
 * and calls itself for each element of children, so every level of the tree is built by this same
 * code rather than through the context.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one category of the navigation tree with its children, recursively; missing fields stay
 * null (isTabItem false, no children).
 */
public class NavigationDeserializer implements JsonDeserializer<Navigation> {
    @Override
    public Navigation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A category that is not a JSON object, including a child inside children, makes
        // getAsJsonObject throw.
        JsonObject object = json.getAsJsonObject();
        Navigation navigation = new Navigation();
        navigation.setCgid(string(object, "cgid"));
        navigation.setName(string(object, "name"));
        navigation.setUrl(string(object, "url"));
        navigation.setBreadCrumbParent(string(object, "breadCrumbParent"));
        navigation.setThumbnail(string(object, "thumbnail"));
        JsonElement tab = object.get("isTabItem");
        // getAsBoolean also reads a JSON string, giving true only for the text "true" in any case.
        navigation.setTabItem(tab != null && !tab.isJsonNull() && tab.getAsBoolean());
        List<Navigation> children = new ArrayList<>();
        JsonElement childArray = object.get("children");
        // children is always set, as an empty list when the member is missing, null or not an
        // array.
        if (childArray != null && childArray.isJsonArray()) {
            for (JsonElement child : childArray.getAsJsonArray()) {
                children.add(deserialize(child, typeOfT, context));
            }
        }
        navigation.setChildren(children);
        return navigation;
    }

    /**
     * A number or boolean member comes back as its text.
     */
    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
