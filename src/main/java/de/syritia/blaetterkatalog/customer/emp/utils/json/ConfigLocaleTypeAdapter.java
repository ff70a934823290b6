/*
 * Maps a one-member JSON object to ConfigLocale, with the key stored as contry and its string
 * value as locale. write emits the same single-pair object.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigLocale;

import java.io.IOException;

public class ConfigLocaleTypeAdapter extends TypeAdapter<ConfigLocale> {
    @Override
    public ConfigLocale read(JsonReader jr) throws IOException {
        ConfigLocale configLocale = new ConfigLocale();
        jr.beginObject();
        // The object must hold exactly this one pair. Any further member makes endObject throw.
        String contry = jr.nextName();
        configLocale.setContry(contry);
        String locale = jr.nextString();
        configLocale.setLocale(locale);
        jr.endObject();
        return configLocale;
    }

    @Override
    public void write(JsonWriter jw, ConfigLocale value) throws IOException {
        jw.beginObject();
        jw.name(value.getContry()).value(value.getLocale());
        jw.endObject();
    }
}
