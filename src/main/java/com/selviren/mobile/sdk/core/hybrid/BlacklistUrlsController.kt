/*
 * A component that keeps its parent through WeakReferenceDelegate and offers a helper that
 * backslash-escapes regex metacharacters.
 */
package com.selviren.mobile.sdk.core.hybrid

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate

internal class BlacklistUrlsController(parentComponent: SdkComponent) : SdkComponent {
    override var parentComponent: SdkComponent? by WeakReferenceDelegate(parentComponent)

    companion object {
        /**
         * Escapes the regex special characters in [input] with a backslash.
         */
        internal fun escapeRegex(input: String): String {
            // Each pass replaces one character across the whole string, working on the result of
            // the previous pass.
            var escapedInput = input
            // The backslash must come first; if it were escaped later, it would double the
            // backslashes added for the other characters. For example, "a.b" becomes "a\.b".
            val specialCharacters = listOf("\\", ".", "+", "?", "^", "$", "(", ")", "[", "]", "{", "}", "|")
            specialCharacters.forEach {
                escapedInput = escapedInput.replace(it, "\\$it")
            }
            return escapedInput
        }
    }
}
