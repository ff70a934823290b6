/*
 * Fixes the behaviour of PasswordRules through one valid password and single-rule breaks of it,
 * plus three e-mail strings.
 */
package util

import org.junit.Assert.assertEquals
import org.junit.Test

/** The registration's and the password reset's rules: the password policy and the e-mail check. */
class PasswordRulesTest {
    /**
     * Fixes the names and the e-mail, so each case changes only the password.
     */
    private fun valid(password: String) = PasswordRules.isPasswordValid("Anna", "Berg", "anna.berg@example.com", password)

    @Test
    fun passwordPolicyAndEmailCheck() {
        assertEquals(true, valid("Kl4ngwerk!Berlin"))
        assertEquals(false, valid("Kl4ng!Berlin".dropLast(1)))   // 11 characters
        assertEquals(false, valid("Klangwerk4Berlin"))           // no special character
        assertEquals(false, valid("klangwerk!4berlin"))          // no capital letter
        assertEquals(false, valid("Kl4ngwerk!ANNA"))             // the first name, in any case
        assertEquals(false, PasswordRules.isPasswordValid("Li", "Berg", "li.berg@example.com", "Kl4ngwerk!Berg"))  // a short first name spares no other name
        assertEquals(false, valid("Kl4ngweeerk!Berlin"))         // a letter three times in a row
        assertEquals(false, valid("Klangwerk!Berlin789"))        // an ascending run of digits
        assertEquals(true, PasswordRules.isValidEmail("anna.berg@example.com"))
        // An address whose domain has no dot is refused.
        assertEquals(false, PasswordRules.isValidEmail("anna.berg@example"))
        assertEquals(false, PasswordRules.isValidEmail("anna berg@example.com"))
    }
}
