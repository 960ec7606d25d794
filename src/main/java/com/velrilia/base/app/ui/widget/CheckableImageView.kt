package com.velrilia.base.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

open class CheckableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : AppCompatImageView(context, attrs, defStyleAttr), Checkable {

  private var checked: Boolean = false
  var onCheckClickedListener: OnCheckClickedListener? = null
  /**
   * Reports the requested state, the inverse of the current one, without changing it. The listener
   * must call setChecked to apply it.
   */
  private val clickListener: View.OnClickListener = View.OnClickListener {
    onCheckClickedListener?.onCheckClicked(this, !isChecked)
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()
    // Redraws so a drawable selected by state_checked shows the new state.
    invalidate()
  }

  override fun isChecked(): Boolean {
    return checked
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // Reserves one extra slot in the array so mergeDrawableStates has room for state_checked.
    val drawableState = super.onCreateDrawableState(extraSpace + 1)
    if (isChecked) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET)
    }

    return drawableState
  }

  override fun setChecked(checked: Boolean) {
    // Skips refreshDrawableState when the value is unchanged.
    if (checked != this.checked) {
      this.checked = checked
      refreshDrawableState()
    }
  }

  /**
   * Register a callback to be invoked when this view is clicked.
   *
   * @param onCheckClickedListener The callback that will run
   */
  open fun setOnCheckToggledListener(onCheckClickedListener: OnCheckClickedListener) {
    // Replaces any OnClickListener set earlier on this view. Clicks report a state only after this
    // is called.
    setOnClickListener(clickListener)
    this.onCheckClickedListener = onCheckClickedListener
  }

  /**
   * Register a callback to be invoked when this view is clicked.
   *
   * @param onCheckClickedListener The callback that will run
   */
  fun setOnCheckToggledListener(onCheckClickedListener: (view: CheckableImageView, isChecked: Boolean) -> Unit) {
    setOnCheckToggledListener(object : OnCheckClickedListener{
      override fun onCheckClicked(view: CheckableImageView, isChecked: Boolean) {
        onCheckClickedListener.invoke(view, isChecked)
      }
    })
  }

  /**
   * <p>Changes the checked state of this view.</p>
   */
  override fun toggle() {
    isChecked = !checked
  }

  companion object {
    private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
  }

  interface OnCheckClickedListener {
    /**
     * Called when the view is clicked.
     *
     * @param view The clicked view.
     * @param isChecked  The inverse of the view's current checked state.
     */
    fun onCheckClicked(view: CheckableImageView, isChecked: Boolean)
  }
}
