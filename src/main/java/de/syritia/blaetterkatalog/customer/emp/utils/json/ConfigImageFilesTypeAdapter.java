/*
 * Maps a one-member JSON object such as {"logo":"a.png"} to ConfigImageFiles, with the key as
 * imageName and the value as value. write produces the same shape.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigImageFiles;

import java.io.IOException;

public class ConfigImageFilesTypeAdapter extends TypeAdapter<ConfigImageFiles> {
    @Override
    public ConfigImageFiles read(JsonReader jr) throws IOException {
        ConfigImageFiles configImageFiles = new ConfigImageFiles();
        jr.beginObject();
        // Only the first member is read. endObject then requires the object to hold nothing else,
        // and nextString rejects values other than strings or numbers.
        String imageName = jr.nextName();
        configImageFiles.setImageName(imageName);
        String value = jr.nextString();
        configImageFiles.setValue(value);
        jr.endObject();
        return configImageFiles;
    }

    @Override
    public void write(JsonWriter jw, ConfigImageFiles value) throws IOException {
        jw.beginObject();
        // The image name is used as the JSON key itself, not as a field value.
        jw.name(value.getImageName()).value(value.getValue());
        jw.endObject();
    }
}
