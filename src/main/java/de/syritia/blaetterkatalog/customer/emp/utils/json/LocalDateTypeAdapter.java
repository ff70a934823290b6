/*
 * Reads and writes Joda LocalDate as ISO yyyy-MM-dd strings via ISODateTimeFormat.date(). JSON
 * null maps to null in both directions.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class LocalDateTypeAdapter extends TypeAdapter<LocalDate> {
     public final DateTimeFormatter formatter = ISODateTimeFormat.date();

    @Override
    public void write(JsonWriter jsonWriter, LocalDate o) throws IOException {
        if (o == null) {
            jsonWriter.nullValue();
        } else {
            String value = formatter.print(o);
            jsonWriter.value(value);
        }
    }

    @Override
    public LocalDate read(JsonReader jsonReader) throws IOException {
        LocalDate localDate = null;
        if (jsonReader.peek() != JsonToken.NULL) {
            String date = jsonReader.nextString();
            // Unlike DateTimeTypeAdapter, bad or blank text is not caught: parseLocalDate throws
            // IllegalArgumentException to the caller.
            localDate = formatter.parseLocalDate(date);
        } else {
            // Consuming the null token keeps the reader aligned for the next value.
            jsonReader.nextNull();
        }
        return localDate;
    }
}
