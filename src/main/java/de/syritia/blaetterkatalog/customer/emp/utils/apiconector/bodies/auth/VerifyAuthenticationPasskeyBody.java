/*
 * Request body with a challenge, the authentication options and an email. The constructor stores
 * authenticationOptions unchanged, whereas setAuthenticationOptions Base64-encodes its argument
 * first. The JSON value therefore depends on which of the two paths filled the field.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import com.google.gson.annotations.SerializedName;

public class VerifyAuthenticationPasskeyBody {
    @SerializedName("challenge")
    private String challenge;
    @SerializedName("authenticationOptions")
    private String authenticationOptions;
    @SerializedName("email")
    private String email;

    public VerifyAuthenticationPasskeyBody() {
    }

    public VerifyAuthenticationPasskeyBody(String authenticationOptions, String email) {
        this.authenticationOptions = authenticationOptions;
        this.email = email;
    }

    public void setAuthenticationOptions(String authenticationOptions) {
        try {
            // Encodes the UTF-8 bytes with Android's Base64.DEFAULT flags, which pad the output,
            // wrap long lines and end it with a newline, so "ab" becomes "YWI=\n". A null argument
            // throws NullPointerException inside the try; it is caught and the previous value
            // stays in place.
            this.authenticationOptions = Base64.encodeToString(authenticationOptions.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        } catch (Exception e) {
            //do nothing
        }
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
