package com.velrilia.mobility.app.topup.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import resources.ViewIds

/**
 * A [TextInputLayout] for entering a currency value.
 *
 * Specifically, only the error message and its text alignment is affected: the error text is centered.
 */
class CurrencyTextInputLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attributeSet, defStyleAttr) {

    /**
     * The error view is looked up only after the super call, which sets it up. A lookup that finds
     * nothing is skipped, and the alignment is not changed.
     */
    override fun setErrorEnabled(enabled: Boolean) {
        super.setErrorEnabled(enabled)
        if (enabled) {
            val errorView = findViewById<TextView>(ViewIds.errorText)
            errorView?.textAlignment = TEXT_ALIGNMENT_CENTER
        }
    }
}
