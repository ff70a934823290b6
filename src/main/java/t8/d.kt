/*
 * A stateless provider. Its only output is a new Bundle with isLinkedFromSettings set to true,
 * built afresh on every call.
 */
package t8

import android.os.Bundle
import contracts.NavGraphProvider

/**
 * The help page's provider that the settings' "what's new" card creates by this class name
 * (ClickHandler2 kind 0): the arguments of the "what's new" pager (help_fragment) opened from the
 * settings.
 */
class d : NavGraphProvider {
    override fun createArguments(): Bundle = Bundle().apply { putBoolean("isLinkedFromSettings", true) }
}
