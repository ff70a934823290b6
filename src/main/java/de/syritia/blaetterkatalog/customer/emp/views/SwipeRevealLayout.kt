/*
 * ViewDragHelper does the dragging: the touch overrides feed it events, its callback lets only the
 * front view move, within the behind view's width, and computeScroll advances each settle
 * animation frame by frame; open and close both go through moveFront.
 */
package de.syritia.blaetterkatalog.customer.emp.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * A row whose front view (the last child) slides to the left to show the view behind it (the first
 * child). A locked row does not slide.
 */
class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Told when the row has been swiped open. */
    interface SwipeListener {
        fun onOpened(layout: SwipeRevealLayout) {}
    }

    /**
     * Checked only when a drag starts, so locking neither stops a drag in progress nor closes an
     * open row.
     */
    var isLocked = false
    private var openListener: SwipeListener? = null
    private val front: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val behindWidth: Int get() = if (childCount > 1) getChildAt(0).width else 0

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = !isLocked && child == front
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) = left.coerceIn(-behindWidth, 0)
        override fun getViewHorizontalDragRange(child: View) = behindWidth
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Example: with a behind view 200 wide, the front moves between left 0 and -200;
            // released at -120 it opens, at -80 it closes.
            if (releasedChild.left < -behindWidth / 2) open(true) else close(true)
        }
    })

    fun setOnOpenListener(listener: SwipeListener?) {
        openListener = listener
    }

    /**
     * The listener is told as the move starts, on every call, even if the row was already open.
     */
    fun open(animate: Boolean) = moveFront(-behindWidth, animate).also { openListener?.onOpened(this) }

    fun close(animate: Boolean) = moveFront(0, animate)

    private fun moveFront(left: Int, animate: Boolean) {
        val view = front ?: return
        // Without animation, or when smoothSlideViewTo has nothing to move, the front is shifted
        // by the gap between its left and the target.
        if (animate && dragHelper.smoothSlideViewTo(view, left, view.top)) postInvalidateOnAnimation() else view.offsetLeftAndRight(left - view.left)
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }
}
