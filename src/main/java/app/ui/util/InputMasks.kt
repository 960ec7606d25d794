/*
 * Holds shared input masking values: a case-insensitive pattern matching runs of whitespace or x
 * characters, and a four-bullet mask string.
 */
package app.ui.util

import java.util.regex.Pattern

val whitespacePattern: Pattern = Pattern.compile("\\s+|x+", Pattern.CASE_INSENSITIVE)

val bulletMask = "••••"
