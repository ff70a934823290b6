/*
 * Converts Joda DateTime to and from JSON strings. Output is printed with the ISO printer from
 * ISODateTimeFormat.dateTime(). Input may match any of several slash, dash, dotted-month or ISO
 * layouts. JSON null, blank text and text no parser accepts all read as null instead of failing.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {

    /**
     * Built once in the constructor and reused for every call. Joda formatters are immutable, so
     * sharing one adapter instance does not alter it.
     */
    public final DateTimeFormatter formatter;

    public DateTimeTypeAdapter() {
        super();
        DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();

        // prints one fixed format, but accepts any of the listed formats when parsing
        builder.append(
                ISODateTimeFormat.dateTime().getPrinter(),
                new DateTimeParser[]{
                        DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss.SSSSSS").getParser(),
                        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").getParser(),
                        DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSS Z").getParser(),
                        DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSS").getParser(),
                        DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss.SSSSSS").getParser(),
                        DateTimeFormat.forPattern("dd.MMM.yyyy HH:mm:ss").getParser(),
                        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").getParser(),
                        ISODateTimeFormat.dateTimeParser().getParser(),
                });
        // The combined formatter can both print and parse only because a printer and parsers were
        // both supplied to append.
        this.formatter = builder.toFormatter();
    }

    @Override
    public void write(JsonWriter jsonWriter, DateTime o) throws IOException {
        // A null DateTime is written as JSON null, which read maps back to null.
        if (o == null) {
            jsonWriter.nullValue();
        } else {
            String value = this.formatter.print(o);
            jsonWriter.value(value);
        }
    }

    @Override
    public DateTime read(JsonReader jsonReader) throws IOException {
        DateTime dateTime = null;
        try {
            if (jsonReader.peek() != JsonToken.NULL) {
                // The string is consumed before parsing, so even a failed parse leaves the reader
                // positioned after the value.
                String serializationDate = jsonReader.nextString();
                // Whitespace-only strings skip parsing and yield null.
                if (!(serializationDate == null ? "" : serializationDate).trim().isEmpty()) {
                    // Text that none of the listed parsers accepts throws
                    // IllegalArgumentException, which the catch below turns into a null result.
                    DateTime parse = this.formatter.parseDateTime(serializationDate);
                    dateTime = parse;
                }
            } else {
                // The null token must be consumed so the enclosing reader can continue with the
                // next value.
                jsonReader.nextNull();
            }
        } catch (IllegalArgumentException e) {
            // an unparseable date is read as null
        }
        return dateTime;
    }
}
