/*
 * Holds no reference: on each tap it finds the fragment that owns the clicked view and calls
 * loadCoupons on it.
 */
package screens

import android.view.View
import androidx.fragment.app.FragmentManager
import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment

/** A tap on the coupon screen's empty state loads the coupons again. */
class CouponPoolRefreshClick : View.OnClickListener {
    override fun onClick(view: View) {
        // findFragment throws if the view belongs to no fragment.
        FragmentManager.findFragment<CouponPoolFragment>(view).loadCoupons()
    }
}
