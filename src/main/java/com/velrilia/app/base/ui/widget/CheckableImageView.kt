/*
 * An image view that holds a checked state and exposes it as the standard state_checked drawable
 * state, so selector drawables switch with it. A click does not change the state by itself. The
 * click handler reports the opposite of the current state to the listener, which decides whether
 * to call setChecked.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView

open class CheckableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {
    private var checked: Boolean = false

    var onCheckClickedListener: OnCheckClickedListener? = null

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so that CHECKED_STATE can be merged without overflowing the
        // array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE)
        }
        return drawableState
    }

    override fun setChecked(isChecked: Boolean) {
        // Skips the drawable refresh when the value has not changed; calling setChecked(true)
        // twice refreshes only once.
        if (isChecked != checked) {
            checked = isChecked
            refreshDrawableState()
        }
    }

    open fun setOnCheckToggledListener(onCheckClickedListener: OnCheckClickedListener?) {
        // Installs the click handler even when the listener is null; a click then does nothing.
        setOnClickListener(clickHandler)
        this.onCheckClickedListener = onCheckClickedListener
    }

    fun setOnCheckToggledListener(onCheckClickedListener: (CheckableImageView, Boolean) -> Unit) {
        setOnCheckToggledListener(object : OnCheckClickedListener {
            override fun onCheckClicked(
                checkableImageView: CheckableImageView,
                shouldMarkChecked: Boolean
            ) {
                onCheckClickedListener(checkableImageView, shouldMarkChecked)
            }
        })
    }

    override fun toggle() {
        setChecked(!checked)
    }

    /**
     * Passes isChecked.not() as the requested state, so a click on an unchecked view reports true.
     */
    private val clickHandler = View.OnClickListener {
        onCheckClickedListener?.apply {
            onCheckClicked(this@CheckableImageView, isChecked.not())
        }
    }

    interface OnCheckClickedListener {
        /**
         * Called when checkable image has been clicked.
         */
        fun onCheckClicked(checkableImageView: CheckableImageView, shouldMarkChecked: Boolean)
    }

    companion object {
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
