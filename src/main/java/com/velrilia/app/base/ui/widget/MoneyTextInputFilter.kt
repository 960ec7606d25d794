package com.velrilia.app.base.ui.widget

import logging.scope
import android.text.InputFilter
import android.text.Spanned

class MoneyTextInputFilter(
    private val separator: String,
    private val input: MoneyTextInput
) : InputFilter {

    @Suppress("ReturnCount")
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dStart: Int,
        dEnd: Int
    ): CharSequence? {
        scope.info { "filter: with values source:$source, start:$start, end:$end, dest:$dest, dStart:$dStart, dEnd$dEnd" }
        scope.info { "preventInputs: ${input.preventInput}" }

        val course = source.toString()
        val amountSplit = dest.split(separator)

        // Returning "" only drops the inserted text, so deletions still go through while
        // preventInput is true.
        if (input.preventInput ||
            // Don't allow digits after a leading 0 - 0 => 07
            dest.toString().startsWith("0") && dStart == 1 && course != separator ||
            // Prevent two 0 rolling. don't allow   - 0 => 00
            dest.toString().startsWith("0") && course == "0" && (dStart == 0 || dStart == 1) ||
            // Prevent starting with separator. don't allow - => .
            course == separator && dest.isEmpty() ||
            // Prevent writing another separator if one already exists. reject adding . since there is already .
            course == separator && dest.contains(separator, ignoreCase = true) ||
            // Prevent adding a third decimal
            amountSplit.size > 1 && amountSplit[1].length > 1 && dStart > amountSplit[0].length
        ) {
            // Empty string doesn't add character
            return ""
        } else {
            // null keeps the source unchanged.
            return when {
                // Drop a trailing separator followed by 0 from the inserted text
                course.length > 1 && course[course.length - 2].toString() == separator && course[course.length - 1] == '0' -> {
                    // For example, pasting "12.0" inserts "12".
                    course.split(separator).first()
                }
                else -> null
            }
        }
    }
}
