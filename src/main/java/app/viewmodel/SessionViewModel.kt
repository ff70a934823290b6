package app.viewmodel

import androidx.lifecycle.ViewModel

/** The session state shared by the main screen's fragments (the account tab holds it). */
class SessionViewModel : ViewModel()
