/*
 * Turns an API response envelope into a ShopResponse whose payload type is the first type argument
 * of the requested type. An object with a status field is read as one format: the status code
 * decides success and result holds the payload. Any other object needs a success flag. On failure
 * an ApiErrorResponse is built from code, message or error_description; on success data is
 * deserialized. Payloads and message maps go back through the context, so adapters registered for
 * their types apply.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ErrorMessage;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ApiErrorResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppApiResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.datastore2.Logger2;

public class EmpApiDeserializer implements JsonDeserializer<ShopResponse<?>> {

    @Override
    public ShopResponse<?> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        // A raw type, so setData can take the Object produced by the context.
        ShopResponse shopResponse = new ShopResponse<>();

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Map<String, JsonElement> jsonElementMap = jsonObject.asMap();

        // responses carrying a "status" field wrap their payload in "result"
        final boolean isV2Who = jsonElementMap.containsKey("status");
        if (isV2Who) {
            // The whole envelope is read as AppApiResponse only for its status and message.
            AppApiResponse appApiResponse = jsonDeserializationContext.deserialize(jsonObject, AppApiResponse.class);
            JsonElement data = jsonElementMap.get("result");
            JsonObject dataObject = (JsonObject) data;
            // The requested type must be parameterized, such as ShopResponse<Foo>, or the cast
            // fails. result must be an object, since the JsonObject cast above rejects arrays and
            // primitives.
            Object successData = jsonDeserializationContext.deserialize(dataObject, ((ParameterizedType) type).getActualTypeArguments()[0]);
            shopResponse = new ShopResponse<>();

            int statusCode = appApiResponse.getStatus();
            // Example: status 200 is success and 404 is not. A success status with a null payload
            // still takes the error branch below, though success stays true.
            boolean isSuccess = statusCode < 400;
            shopResponse.setSuccess(isSuccess);
            if (isSuccess && successData != null ) {
                shopResponse.setData(successData);
            } else {
                String errorMessage = appApiResponse.getMessage();
                // This fixed text is used when the envelope carries no message.
                String fallbackErrorMessage = "ERROR:10101";
                errorMessage =  (errorMessage != null) ? errorMessage : fallbackErrorMessage;

                ApiErrorResponse apiErrorResponse = new ApiErrorResponse();
                apiErrorResponse.setSuccess(false );
                apiErrorResponse.setCode(statusCode);
                apiErrorResponse.setMessage(errorMessage);
                shopResponse.setErrorMessage(apiErrorResponse);
            }
        } else  {
            // Without status, a success key is required; get returns null for a missing key and
            // getAsBoolean would then throw.
            boolean isSuccess = jsonObject.get("success").getAsBoolean();
            shopResponse.setSuccess(isSuccess);
            if (!isSuccess) {
                ApiErrorResponse apiErrorResponse = new ApiErrorResponse();
                // code is optional. When it is absent, the error code keeps whatever default
                // ApiErrorResponse has.
                if (jsonElementMap.containsKey("code")) {
                    apiErrorResponse.setCode(jsonObject.get("code").getAsInt());
                }
                if (jsonElementMap.containsKey("message")) {
                    JsonElement jsonMessage = jsonObject.get("message");
                    String messageText = "";
                    // A string message that starts with { is parsed as JSON text, so a stringified
                    // object is treated like a real one.
                    if (jsonMessage instanceof JsonPrimitive && jsonMessage.getAsString().startsWith("{") ) {
                        jsonMessage = JsonParser.parseString(jsonMessage.getAsString());
                    }
                    if (jsonMessage instanceof JsonObject) {
                        // Expected shape is field name to array of ErrorMessage, for example
                        // {"email":[{"message":"taken"}]}.
                        HashMap<String, ErrorMessage[]> arrayMap = jsonDeserializationContext.deserialize(jsonMessage,
                                new ErrorMessageMapTypeToken().getType());
                        apiErrorResponse.setMessageMap(arrayMap);
                        if (arrayMap != null) {
                            // Only the first key in HashMap iteration order is examined, because
                            // the loop breaks after one pass. Its first ErrorMessage gives the
                            // text: the example above yields taken. An empty map or empty array
                            // leaves the text "".
                            for (String key : arrayMap.keySet()){
                                ErrorMessage[] value = arrayMap.get(key);
                                if (value != null && value.length > 0 && value[0] != null) {
                                    messageText = value[0].getMessage();
                                }
                                break;
                            }
                        }
                        apiErrorResponse.setMessage(messageText);
                    } else if (jsonMessage instanceof JsonPrimitive) {
                        messageText = jsonMessage.getAsString();
                        apiErrorResponse.setMessage(messageText);
                    } else if (jsonMessage instanceof JsonArray ) {
                        // For arrays and JSON null only a breadcrumb is logged, and no message is
                        // set on the error.
                        Logger2.logBreadcrumb("Did not expect json array: " + jsonMessage);
                    } else {
                        Logger2.logBreadcrumb("Received invalid json? " + jsonMessage);
                    }
                } else if (jsonElementMap.containsKey("error_description")) {
                    String errorDescription = jsonObject.get("error_description").getAsString();
                    apiErrorResponse.setErrorDescription(errorDescription);
                }
                shopResponse.setErrorMessage(apiErrorResponse);
            } else {
                JsonElement jsonElementJsonDocument = jsonObject.get("data");
                if (jsonElementJsonDocument != null) {
                    // A JSON null data leaves data unset without logging. Only a missing data key
                    // is logged below.
                    if (jsonElementJsonDocument instanceof JsonNull == false) {
                        try {
                            JsonElement data = jsonObject.get("data");
                            // data must be an array or object; a primitive fails the JsonObject
                            // cast.
                            JsonElement jsonObject1 = data instanceof JsonArray ? (JsonArray) jsonElementMap.get("data") : (JsonObject) jsonElementMap.get("data");
                            Object deserialize = jsonDeserializationContext.deserialize(jsonObject1, ((ParameterizedType) type).getActualTypeArguments()[0]);
                            shopResponse.setData(deserialize);
                        } catch (JsonParseException e) {
                            throw e;
                        }
                    }
                } else {
                    Logger2.logBreadcrumb("Json data object missing " + jsonObject);
                }
            }
        }
        return shopResponse;
    }
}
