/*
 * Draws a centred handle strip for bottom sheets. It inflates its layout into itself, takes its
 * background from a theme attribute and stacks its children vertically.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.BottomSheetHandleBarBinding
import app.ext.getAttrColor
import resources.R
import design.R as DesignR

/**
 * View that provides uniform handle bar for bottom sheets.
 */
class BottomSheetHandleBar(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private val binding: BottomSheetHandleBarBinding = BottomSheetHandleBarBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        setBackgroundColor(context.getAttrColor(DesignR.attr.bottomSheetHandleBackground))
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        val verticalPadding = context.resources.getDimensionPixelSize(R.dimen.spacing_2x)
        // Only top and bottom padding are replaced with the spacing_2x dimension; left and right
        // padding from XML or style are kept.
        setPadding(
            paddingLeft,
            verticalPadding,
            paddingRight,
            verticalPadding
        )
    }
}
