/*
 * Converts java.util.Date to and from ISO 8601 strings using Gson's ISO8601Utils. JSON null maps
 * to null both ways. Unlike the Joda DateTime adapter, any parse failure is rethrown as
 * JsonParseException, so callers see bad dates as errors rather than nulls.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

public class DateTypeAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter jsonWriter, Date o) throws IOException {
        if (o == null) {
            jsonWriter.nullValue();
        } else {
            // The flag true includes milliseconds. ISO8601Utils formats in UTC with a Z suffix.
            String value = ISO8601Utils.format(o, true);
            jsonWriter.value(value);
        }
    }

    @Override
    public Date read(JsonReader jsonReader) throws IOException {
        Date date = null;

        try {
            if (jsonReader.peek() != JsonToken.NULL) {

                String date4Parse = jsonReader.nextString();
                try {
                    // A fresh position at index 0 makes each string parse from its start.
                    ParsePosition parsePosition = new ParsePosition(0);
                    date = ISO8601Utils.parse(date4Parse, parsePosition);
                } catch (ParseException e) {
                    throw new JsonParseException(e);
                }
            } else {
                jsonReader.nextNull();
            }
        } catch (IllegalArgumentException e) {
            // This also covers IllegalArgumentException from the reader or parser, so every
            // failure reaches callers as one exception type.
            throw new JsonParseException(e);
        }
        return date;
    }
}
