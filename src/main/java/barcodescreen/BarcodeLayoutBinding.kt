package barcodescreen

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of layout/barcode_layout that BarcodeActivity keeps: its root and toolbar. */
class BarcodeLayoutBinding(val root: ConstraintLayout, val toolbar: Toolbar)
