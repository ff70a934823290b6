/*
 * Gson adapter between a JSON array of instance objects and AvailableInstancesBodyResponse. write
 * emits one object per entry with locale, name, group, shopTitle, shopUrl, secureUrl and
 * distchannel. read also accepts bsc and skips any other key. read walks the stream one name/value
 * pair at a time, carrying the object under construction across loop passes and adding it to the
 * list when its closing brace is reached.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AvailableInstancesBodyResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.InstanceByResponse;

import java.io.IOException;
import java.util.ArrayList;

public class AvailableInstancesAdapter extends com.google.gson.TypeAdapter<AvailableInstancesBodyResponse> {

    @Override
    public final void write(JsonWriter jsonWriter, AvailableInstancesBodyResponse availableInstancesBodyResponse) throws IOException {
        jsonWriter.beginArray();
        for (InstanceByResponse instance : availableInstancesBodyResponse.getData()) {
            jsonWriter.beginObject();
            jsonWriter.name("locale").value(instance.getLocale());
            jsonWriter.name("name").value(instance.getName());
            jsonWriter.name("group").value(instance.getGroup());
            jsonWriter.name("shopTitle").value(instance.getShopTitle());
            jsonWriter.name("shopUrl").value(instance.getShopUrl());
            jsonWriter.name("secureUrl").value(instance.getSecureUrl());
            jsonWriter.name("distchannel").value(instance.getDistchannel());
            jsonWriter.endObject();
        }
        jsonWriter.endArray();
    }

    @Override
    public final AvailableInstancesBodyResponse read(JsonReader jsonReader) throws IOException {
        // Raw list that collects each finished InstanceByResponse, in stream order.
        ArrayList arrayList = new ArrayList();
        // Stays null until the first BEGIN_OBJECT. It must live outside the loop because an
        // object's fields are set over several passes.
        InstanceByResponse instanceByResponse = null;
        // Each pass opens any array or object brackets, consumes one name/value pair, then closes
        // brackets. Example: [{"locale":"de","name":"x"}] takes two passes. The first opens the
        // array and the object and sets locale. The second sets name, closes and stores the
        // object, then closes the array. After that hasNext is false.
        while (jsonReader.hasNext() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
            if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                jsonReader.beginArray();
            }
            if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                jsonReader.beginObject();
                instanceByResponse = new InstanceByResponse();
            }
            // Every pass expects a property name at this point, so the stream must be an array of
            // non-empty objects.
            String nextName = jsonReader.nextName();
            // Values of names not listed here are skipped, so the next nextName call meets a name.
            switch (nextName) {
                case "locale":
                    instanceByResponse.setLocale(jsonReader.nextString());
                    break;
                case "bsc":
                    instanceByResponse.setBsc(jsonReader.nextBoolean());
                    break;
                case "group":
                    instanceByResponse.setGroup(jsonReader.nextString());
                    break;
                case "name":
                    instanceByResponse.setName(jsonReader.nextString());
                    break;
                case "secureUrl":
                    instanceByResponse.setSecureUrl(jsonReader.nextString());
                    break;
                case "distchannel":
                    instanceByResponse.setDistchannel(jsonReader.nextString());
                    break;
                case "shopTitle":
                    instanceByResponse.setShopTitle(jsonReader.nextString());
                    break;
                case "shopUrl":
                    instanceByResponse.setShopUrl(jsonReader.nextString());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
            // Closing the object here commits it to the list before the next pass may open another
            // one.
            if (jsonReader.peek() == JsonToken.END_OBJECT) {
                jsonReader.endObject();
                if (instanceByResponse != null) {
                    arrayList.add(instanceByResponse);
                }
            }
            // Reached once, after the last object, which ends the loop at the top level.
            if (jsonReader.peek() == JsonToken.END_ARRAY) {
                jsonReader.endArray();
            }
        }
        return new AvailableInstancesBodyResponse(arrayList);
    }
}
