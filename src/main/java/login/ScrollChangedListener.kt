/*
 * Keeps a popup's pointer arrows matched to the popup's position while the view tree scrolls. On
 * each scroll it reads the owner's anchor, popup window and arrows, and while the popup is showing
 * it reveals the arrow facing the anchor and hides the other. The callback does nothing when
 * FensaTix.isShielded reports the owner's class, and errors go to reportCrash.
 */
package login

import android.view.View
import android.view.ViewTreeObserver
import app.fensatix.FensaTix

class ScrollChangedListener(val owner: RegistrationListener) :
    ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        if (FensaTix.isShielded(RegistrationListener::class.java)) {
            return
        }
        try {
            val anchorView: View? = owner.anchorView.get()
            // Nothing changes once the anchor reference yields null or no popup exists.
            if (anchorView != null && owner.popupWindow != null) {
                if (owner.popupWindow!!.isShowing) {
                    // Show the arrow on the side of the popup that faces the anchor
                    if (owner.popupWindow!!.isAboveAnchor) {
                        val arrows = owner.arrows
                        if (arrows != null) {
                            arrows.upArrow.visibility = View.INVISIBLE
                            arrows.downArrow.visibility = View.VISIBLE
                        }
                    } else {
                        val arrows = owner.arrows
                        if (arrows != null) {
                            arrows.upArrow.visibility = View.VISIBLE
                            arrows.downArrow.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        } catch (th: Throwable) {
            FensaTix.reportCrash(RegistrationListener::class.java, th)
        }
    }
}
