/*
 * read walks the top-level object member by member and flattens each locale's inner object into a
 * single list inside a new Locales; write rebuilds the nesting from that list with a
 * LinkedHashMap. A round trip drops what read skipped, plus the updated stamp and flags, which the
 * JSON never carries.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Locales;
import de.syritia.blaetterkatalog.customer.emp.utils.database.TranslationItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps {"de_DE":{"key":"value",...},"fr_FR":{...}} to one TranslationItem per key and locale, all
 * stamped with the time they were read. A member whose value is not an object (such as a version
 * number) and a null text are skipped. Writing groups the items by locale again, in list order.
 */
public class LocalesTypeAdapter extends TypeAdapter<Locales> {
    @Override
    public Locales read(JsonReader jr) throws IOException {
        // A JSON null yields a null Locales rather than an empty one.
        if (jr.peek() == JsonToken.NULL) {
            jr.nextNull();
            return null;
        }
        // All items of one read share this timestamp, so they are stored as one batch of the same
        // age.
        long updated = System.currentTimeMillis();
        List<TranslationItem> translations = new ArrayList<>();
        jr.beginObject();
        while (jr.hasNext()) {
            String locale = jr.nextName();
            // Example: {"version":3,"de_DE":{"ok":"OK"}} yields a single item, key "ok", locale
            // "de_DE".
            if (jr.peek() != JsonToken.BEGIN_OBJECT) {
                jr.skipValue();
                continue;
            }
            jr.beginObject();
            while (jr.hasNext()) {
                String key = jr.nextName();
                if (jr.peek() == JsonToken.NULL) {
                    jr.nextNull();
                    continue;
                }
                // nextString also accepts a number and returns its text; a boolean, array or
                // object here makes it throw.
                translations.add(new TranslationItem(updated, key, jr.nextString(), locale, null));
            }
            jr.endObject();
        }
        jr.endObject();
        Locales locales = new Locales();
        locales.setTranslations(translations);
        return locales;
    }

    @Override
    public void write(JsonWriter jw, Locales value) throws IOException {
        if (value == null) {
            jw.nullValue();
            return;
        }
        // Example: items de:a, fr:b, de:c are written as {"de":{"a":..,"c":..},"fr":{"b":..}}.
        Map<String, List<TranslationItem>> byLocale = new LinkedHashMap<>();
        if (value.getTranslations() != null) {
            for (TranslationItem item : value.getTranslations()) {
                List<TranslationItem> items = byLocale.get(item.getLocale());
                if (items == null) {
                    items = new ArrayList<>();
                    byLocale.put(item.getLocale(), items);
                }
                items.add(item);
            }
        }
        jw.beginObject();
        for (Map.Entry<String, List<TranslationItem>> entry : byLocale.entrySet()) {
            jw.name(entry.getKey()).beginObject();
            for (TranslationItem item : entry.getValue()) {
                // Two items with the same key in one locale are both written, giving a duplicate
                // name.
                jw.name(item.getKey()).value(item.getValue());
            }
            jw.endObject();
        }
        jw.endObject();
    }
}
