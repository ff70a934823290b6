/*
 * Request body pairing registration options with an email. setRegistrationOptions Base64-encodes
 * the options before storing them, while the constructor keeps them exactly as passed.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import com.google.gson.annotations.SerializedName;

public class VerifyRegisterPasskeyBody {
    @SerializedName("registrationOptions")
    private String registrationOptions;
    @SerializedName("email")
    private String email;


    public VerifyRegisterPasskeyBody() {
    }

    public VerifyRegisterPasskeyBody(String registrationOptions, String email) {
        this.registrationOptions = registrationOptions;
        this.email = email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRegistrationOptions(String registrationOptions) {
        try {
            // Produces padded, line-wrapped Base64 with a trailing newline, e.g. "ab" gives
            // "YWI=\n". On null input the caught NullPointerException leaves registrationOptions
            // as it was.
            this.registrationOptions = Base64.encodeToString(registrationOptions.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        } catch (Exception e) {
            //do nothing
        }
    }
}
