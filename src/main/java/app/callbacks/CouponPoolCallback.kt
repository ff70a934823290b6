package app.callbacks

import android.database.Cursor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.syritia.blaetterkatalog.customer.emp.fragments.CouponPoolFragment

/**
 * Shared callback that works on the owner it was created with.
 */
class CouponPoolCallback(private val target: Any) :
    v4.b_2.a_2<Any?>, u4.q_2.a_2<Cursor, Any?>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Marks every row of the cursor as dropped because the message is too old.
     */
    override fun apply(cursor: Cursor): Any? {
        // The cast fails unless this callback was created with a u4.q_2 owner, so each interface
        // works only for its matching owner type.
        val eventStore = target as u4.q_2
        while (cursor.moveToNext()) {
            // Column 0 must hold the int row id and column 1 the name; an empty cursor marks
            // nothing.
            val rowId = cursor.getInt(0)
            val rowName = cursor.getString(1)
            eventStore.n(rowId, q4.c_2.a_2.MESSAGE_TOO_OLD, rowName)
        }
        return null
    }

    /**
     * Reloads the coupons when the list is pulled to refresh.
     */
    override fun onRefresh() {
        // Throws ClassCastException if the owner is not a CouponPoolFragment.
        val fragment = target as CouponPoolFragment
        fragment.loadCoupons()
    }

    /**
     * Resets the store held by the owner.
     */
    override fun execute(): Any? {
        (target as t4.n_2).i.b()
        return null
    }
}
