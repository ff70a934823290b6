/*
 * Puts the selected instance's storefront password and instance pattern, joined as "pass@pattern",
 * on the system clipboard under the label "Storefront password".
 */
package prileno

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import shop.instance.instancePattern

internal class CopyPasswordClickListener(private val owner: SelectPrileNoDialog) : View.OnClickListener {

    /**
     * Needs an attached context, because a null context makes the cast to ClipboardManager throw.
     */
    override fun onClick(v: View) {
        (owner.context?.getSystemService("clipboard") as ClipboardManager)
            .setPrimaryClip(
                ClipData.newPlainText(
                    "Storefront password",
                    owner.viewModel.selectedInstance.value.run { "${storefrontPass}@${instancePattern()}" }
                )
            )
    }
}
