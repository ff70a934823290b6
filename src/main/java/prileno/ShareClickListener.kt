/*
 * Persists the selected instance's storefront password under the storefrontPass preference key.
 */
package prileno

import android.view.View
import app.datastore2.DataStorePreferences

internal class ShareClickListener(private val owner: SelectPrileNoDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        DataStorePreferences.writeValueBlocking(
            DataStorePreferences.storefrontPass,
            owner.viewModel.selectedInstance.value.storefrontPass
        )
    }
}
