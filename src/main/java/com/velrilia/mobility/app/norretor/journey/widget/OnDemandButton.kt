/*
 * Material button that adds one custom drawable state chosen from its current ButtonState, so its
 * colour state lists can restyle it. Callers set or clear the state, and each change calls
 * refreshDrawableState, which rebuilds the states through onCreateDrawableState.
 */
package com.velrilia.mobility.app.norretor.journey.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.res4.ButtonRes
import com.google.android.material.button.MaterialButton

class OnDemandButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {

    /**
     * Null means no extra drawable state is added beyond the superclass ones.
     */
    private var state: ButtonState? = null

    init {
        backgroundTintList = context.getColorStateList(ButtonRes.Color.BACKGROUND)
        setTextColor(context.getColorStateList(ButtonRes.Color.TEXT))
    }

    fun setState(newState: ButtonState) {
        state = newState
        refreshDrawableState()
    }

    fun clearState() {
        state = null
        refreshDrawableState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so the single custom state below can be merged into the returned
        // array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        state?.let { currentState ->
            val newState = when (currentState) {
                ButtonState.SCHEDULING -> intArrayOf(ButtonRes.State.SCHEDULING)
                ButtonState.ON_WAY -> intArrayOf(ButtonRes.State.ON_WAY)
                ButtonState.ON_BOARD -> intArrayOf(ButtonRes.State.ON_BOARD)
                ButtonState.COMPLETED -> intArrayOf(ButtonRes.State.COMPLETED)
                // ERROR shares the cancelled drawable state, so the two look alike.
                ButtonState.ERROR -> intArrayOf(ButtonRes.State.CANCELLED)
                ButtonState.CANCELLED -> intArrayOf(ButtonRes.State.CANCELLED)
                ButtonState.DISABLED -> intArrayOf(ButtonRes.State.DISABLED)
            }
            View.mergeDrawableStates(drawableState, newState)
        }
        return drawableState
    }

    enum class ButtonState {
        SCHEDULING,
        ON_WAY,
        ON_BOARD,
        COMPLETED,
        CANCELLED,
        DISABLED,
        ERROR
    }
}
