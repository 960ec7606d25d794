/*
 * A FrameLayout that counts controller changes in progress and intercepts every touch while the
 * count is above zero, so its children get no input mid-transition.
 */
package app.router

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler

// intercept touch events during transitions
open class TransitionFrameLayout : FrameLayout, com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * Each start adds one and each completion removes one; two overlapping changes give 2, and
   * touches reach children again only after both complete.
   */
  protected var transitionCount: Int = 0

  override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
    transitionCount--
  }

  override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
    transitionCount++
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    return transitionCount > 0 || super.onInterceptTouchEvent(ev)
  }
}
