package app.views

import android.view.View
import com.google.android.material.progressindicator.CircularProgressIndicator

/** The progress overlay of a screen: a dimming background and a spinner. */
class ProgressBinding(val progressBg: View, val progressCircular: CircularProgressIndicator)
