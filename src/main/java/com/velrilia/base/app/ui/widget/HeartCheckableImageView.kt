/*
 * Makes a checkable heart icon that plays an animation when tapped. A tap is ignored while an
 * animation is flagged as running. Otherwise it swaps in the animated drawable, starts it, and
 * reports the opposite of the current checked state to the listener, without changing the state
 * itself. Calling setChecked clears the flag and restores the static icon.
 */
package com.velrilia.base.app.ui.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import res.R

class HeartCheckableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CheckableImageView(context, attrs, defStyle) {

    private val clickListener2 = View.OnClickListener {
        if (!heartAnimating) {
            heartAnimating = true
            setImageResource(R.drawable.ic_heart_animated)
            (drawable as Animatable).start()
            onCheckClickedListener?.onCheckClicked(
                this,
                !isChecked
            )
        }
    }

    init {
        setImageResource(R.drawable.ic_heart)
        setOnClickListener(clickListener2)
    }

    var heartAnimating: Boolean = false

    override fun setChecked(checked: Boolean) {
        if (heartAnimating) {
            heartAnimating = false
            setImageResource(R.drawable.ic_heart)
        }
        super.setChecked(checked)
    }

    /**
     * This re-registers clickListener2 so that taps keep going through the animation gate.
     */
    override fun setOnCheckToggledListener(onCheckClickedListener: CheckableImageView.OnCheckClickedListener?) {
        setOnClickListener(clickListener2)
        this.onCheckClickedListener = onCheckClickedListener
    }
}
