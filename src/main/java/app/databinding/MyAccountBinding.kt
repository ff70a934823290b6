package app.databinding

import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/** The account menu's views (layout fragment_my_account). */
class MyAccountBinding(
    val root: ConstraintLayout, val headerText: MaterialTextView, val downloadsButton: MaterialButton, val rootLayout: ConstraintLayout,
    val infoButton: ImageButton, val updateButton: ImageButton, val ordersButton: MaterialButton, val returnsButton: MaterialButton,
    val infoSheetButton: MaterialButton,
)
