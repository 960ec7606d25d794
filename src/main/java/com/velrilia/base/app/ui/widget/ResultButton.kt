/*
 * Makes a MaterialButton that exposes one of three custom drawable states, success, failure or
 * unknown, so state-list drawables and colors can style each result.
 */
package com.velrilia.base.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.button.MaterialButton
import res.R

class ResultButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.resultButtonStyle
) : MaterialButton(context, attrs, defStyle) {

    enum class ResultState {
        SUCCESS, FAILURE, UNKNOWN
    }

    private val failureStateSet = intArrayOf(R.attr.state_failure)
    private val successStateSet = intArrayOf(R.attr.state_success)
    private val unknownStateSet = intArrayOf(R.attr.state_unknown)

    /**
     * Assigning this does not refresh the drawable state; the value is read the next time
     * onCreateDrawableState runs.
     */
    var state: ResultState? = null

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slot leaves room for the one state attribute merged below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        when (state) {
            ResultState.SUCCESS -> View.mergeDrawableStates(drawableState, successStateSet)
            ResultState.FAILURE -> View.mergeDrawableStates(drawableState, failureStateSet)
            ResultState.UNKNOWN -> View.mergeDrawableStates(drawableState, unknownStateSet)
            else -> return drawableState
        }
        return drawableState
    }
}
