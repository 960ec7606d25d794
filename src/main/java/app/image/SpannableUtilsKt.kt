/*
 * Turns text with '^' separators into a Spannable whose segments alternate between two colors, and
 * finds a text size that fits inside a rectangle. Three entry points feed
 * buildAlternatingSpannable. They differ in whether the text is given directly or comes from a
 * string resource, and whether the default colors, the theme's colorSecondary then colorPrimary,
 * are resolved from a ContextThemeWrapper or a View. measureTextSize works on its own and changes
 * the caller's Paint while it searches.
 */
package app.image

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.View
import androidx.annotation.StringRes
import app.ext.resolveColor as resolveColorAttr
import app.ext.resolveColor as resolveViewColorAttr

fun createAlternatingSpannable(
        context: ContextThemeWrapper,
        text: String,
        initialColor: Int = context.resolveColorAttr(com.google.android.material.R.attr.colorSecondary),
        alternatingColor: Int = context.resolveColorAttr(androidx.appcompat.R.attr.colorPrimary)
): Spannable =
        buildAlternatingSpannable(text, initialColor, alternatingColor)


fun createAlternatingSpannableFromResource(
        view: View,
        @StringRes stringRes: Int,
        initialColor: Int = view.resolveViewColorAttr(com.google.android.material.R.attr.colorSecondary),
        alternatingColor: Int = view.resolveViewColorAttr(androidx.appcompat.R.attr.colorPrimary)
): Spannable =
        buildAlternatingSpannable(view.context.getString(stringRes), initialColor, alternatingColor)

fun createAlternatingSpannableForView(
        view: View,
        text: String,
        initialColor: Int = view.resolveViewColorAttr(com.google.android.material.R.attr.colorSecondary),
        alternatingColor: Int = view.resolveViewColorAttr(androidx.appcompat.R.attr.colorPrimary)
): Spannable =
        buildAlternatingSpannable(text, initialColor, alternatingColor)

fun buildAlternatingSpannable(
        text: String,
        initialColor: Int,
        alternatingColor: Int
): Spannable {
    // Splitting on '^' drops the separators; trailing empty segments are removed, but inner ones
    // stay and still flip the color. "Hi ^there^ you" gives "Hi " in initialColor, "there" in
    // alternatingColor and " you" in initialColor, while empty text gives an empty Spannable.
    val groupedTitle = text.split(Regex("\\^")).dropLastWhile { it.isEmpty() }.toTypedArray()
    return SpannableStringBuilder().apply {
        var color = initialColor
        for (str in groupedTitle) {
            val spannableString = SpannableString(str)
            spannableString.setSpan(ForegroundColorSpan(color), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(spannableString)
            // The toggle compares against initialColor, so passing two equal colors makes every
            // segment the same color.
            color = if (color == initialColor) alternatingColor else initialColor
        }
    }
}

/**
 * Finds the best fit font size for the given text within the container
 * @param minTextLength - to use string of length to measure text size.
 */
fun String.measureTextSize(
        textContainer: Rect,
        textTypeface: Typeface = Typeface.DEFAULT,
        minTextLength: Int? = null,
        textPaint: Paint): Float {

    var testTextSize = 0.0F
    val textBounds = Rect()
    // Blank text returns 0 without touching textPaint.
    if (this.isBlank()) return testTextSize

    var text = this
    //adjust local string for minimum text length.
    minTextLength?.let {
        // Shorter text is replaced by its first character repeated minTextLength times, so "ab"
        // with 4 becomes "aaaa" and only the length, not the real characters, drives the
        // measurement.
        if (text.length < it) text = StringBuilder().apply { for (i in 0 until it){append(text[0])} }.toString()
    }

    var step = 1
    val adjustMeasureScale = 10.0F
    val maxSteps = 3

    // With text that fits at 30 but not at 40, step 1 stops at 40, and step 2 tries 39, 38 and so
    // on down to the first size that fits, at the latest 30.
    while(step < maxSteps) {

        when (step) {
            // count up
            1 -> testTextSize += adjustMeasureScale

            // count down
            2 -> testTextSize -= 1

        }

        textPaint.textSize = testTextSize
        textPaint.typeface = textTypeface

        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // getTextBounds is measured from the baseline, so moving the bounds to the container's
        // top-left makes the check compare only width and height.
        textBounds.offsetTo(textContainer.left, textContainer.top)
        val measuresWell =  textContainer.contains(textBounds)

        // step 1 ends once the text no longer fits the container,
        // step 2 counts down until it fits again
        if (step == 1 && !measuresWell) step++
        else if (step == 2 && measuresWell) step++
    }
    // textPaint keeps this final size and the given typeface after the function returns.
    return testTextSize
}
