package trip

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [android.view.View.OnTouchListener] that disables nested scrolling on the given [RecyclerView]
 * and keeps the parent from intercepting touch events while a gesture is in progress.
 */
class NestedScrollTouchListener(private val view: RecyclerView) : View.OnTouchListener {
    init {
        // Turned off once at construction so the list does not pass its scroll deltas up to a
        // scrolling parent.
        view.isNestedScrollingEnabled = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        when (motionEvent?.action) {
            MotionEvent.ACTION_DOWN -> {
                // The parent may not intercept from the first touch until the finger lifts.
                view?.parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                view?.parent?.requestDisallowInterceptTouchEvent(false)
            }
            else -> {}
        }

        // The event is forwarded so the list still scrolls itself. Returning true marks every
        // event as consumed.
        view?.onTouchEvent(motionEvent)
        return true
    }
}
