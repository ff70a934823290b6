/*
 * Serializes RegistrationBody into a flat JSON object. read always returns null without consuming
 * input, so this adapter serves output only.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody;

import java.io.IOException;

public class RegistrationBodyTypeAdapter extends TypeAdapter<RegistrationBody> {

    @Override
    public RegistrationBody read(JsonReader jr) throws IOException {
        return null;
    }

    @Override
    public void write(JsonWriter jw, RegistrationBody value) throws IOException {
        jw.beginObject();

        jw.name("salutation").value(value.getSalutation());
        jw.name("firstName").value(value.getFirstName());
        jw.name("lastName").value(value.getLastName());
        // A negative birthday omits the key entirely. Zero and above are written as a number.
        if (value.getBirthday() >= 0) {
            jw.name("birthday").value(value.getBirthday());
        }

        jw.name("email").value(value.getEmail());
        // The JSON key differs from the accessor name, isContradictMailAds, so renaming either
        // side breaks the mapping.
        jw.name("didContradictMailAdvertising").value(value.isContradictMailAds());
        jw.name("password").value(value.getPassword());
        jw.name("termsAccepted").value(value.getTermsAccepted());
        jw.name("termsVersion").value(value.getTermsVersion());
        jw.name("os").value(value.getOs());
        String recaptcha = value.getRecaptcha();
        // A null recaptcha omits the key rather than writing it with a null value.
        if (recaptcha != null) {
            jw.name("recaptcha").value(recaptcha);
        }
        jw.endObject();
    }
}
