/*
 * A single-method contract whose Bundle result is nullable and must be checked.
 */
package contracts

import android.os.Bundle

/** The help page's provider that the settings' update card looks up by class name (ClickHandler2 kind 0): the arguments of the help destination. */
interface NavGraphProvider {
    fun createArguments(): Bundle?
}
