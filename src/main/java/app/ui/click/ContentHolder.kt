/*
 * Pairs a dialog with the fragment that onAttach places in its content area.
 */
package app.ui.click

import androidx.fragment.app.Fragment

class ContentHolder(val dialog: CustomDialogFragment, val contentFragment: Fragment)
