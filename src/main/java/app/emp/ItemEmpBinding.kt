package app.emp

import android.widget.TextView

/** An account list row (layout/item_emp): the row is one TextView, root and name at once. */
class ItemEmpBinding(val key: TextView, val target: TextView)
