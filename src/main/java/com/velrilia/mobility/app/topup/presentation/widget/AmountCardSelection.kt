/*
 * A clickable rounded Material card that shows an amount in an inflated text view. Card and text
 * colors come from theme attributes named in its styled attributes and are resolved against the
 * context's theme.
 */
package com.velrilia.mobility.app.topup.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.ext.dpToPx
import com.google.android.material.card.MaterialCardView
import res.ids.attrs.AttrIds
import res.ids.attrs.LayoutIdsMisc
import res.ids.attrs.StringIdsMisc
import res.ids.attrs.StyleableIds
import res.ids.attrs.ViewIds
import theme.ThemeColors
import ui.attrs.getRequiredResourceId

class AmountCardSelection @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.amountCardSelectionStyle,
) : MaterialCardView(ctx, attrs, defStyleAttr) {

    private val cardColorAttr: Int
    private val textColorAttr: Int
    val tvAmount: TextView

    init {
        // When attrs is null, values come from defStyleAttr or the fallback default style.
        val ta = ctx.obtainStyledAttributes(
            attrs,
            StyleableIds.amountCardSelection,
            defStyleAttr,
            StringIdsMisc.amountCardSelectionDefaultStyle
        )

        // Stores attribute ids rather than colors, so that ThemeColors.resolve below turns them
        // into colors for the current theme.
        cardColorAttr = ta.getRequiredResourceId(StyleableIds.amountCardSelectionCardColor)
        textColorAttr = ta.getRequiredResourceId(StyleableIds.amountCardSelectionTextColor)

        // Recycled after the last read and before inflation, since the typed array must not be
        // used afterwards.
        ta.recycle()

        // Inflating with this as the parent attaches the layout's children to the card, which lets
        // the following findViewById find tvAmount.
        View.inflate(ctx, LayoutIdsMisc.amountCardSelection, this)

        tvAmount = findViewById(ViewIds.tvAmount)

        with(ctx.resources) {
            // dpToPx needs the resources from the with receiver, so 12 dp becomes 24 px on a
            // density-2 screen.
            radius = dpToPx(12F)
            cardElevation = dpToPx(6F)
            isClickable = true

            setCardBackgroundColor(ThemeColors.resolve(ctx, cardColorAttr))
            tvAmount.setTextColor(ThemeColors.resolve(ctx, textColorAttr))
        }
    }
}
