package de.syritia.blaetterkatalog.customer.emp.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

/** The views of layout/search_nav (SearchNavigationFragment looks them up). */
class SearchNavBinding(
    val root: ConstraintLayout,
    val button: MaterialButton,
    val fab: FloatingActionButton,
    val recyclerView: RecyclerView,
    val tabLayout: TabLayout,
)
