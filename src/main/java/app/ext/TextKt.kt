/*
 * Small String helpers for accessibility, dialing and text formatting.
 */
package app.ext

import android.content.Intent
import android.net.Uri
import java.util.Locale

/**
 * Separates every character with a comma, for example "abc" becomes "a,b,c".
 */
public fun String.asA11YDistinctChars(): String = toCharArray().joinToString(",")

public fun joinWithEmDash(from: String, to: String): String = "$from — $to"

public fun String.dialIntent(): Intent = Intent(Intent.ACTION_DIAL).apply {
    // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
    data = Uri.parse("tel:${this@dialIntent}")
}

/**
 * Null and "" both return "", and any other value returns its toString().
 */
public fun CharSequence?.orEmptyString(): String = isNullOrEmpty().let { isEmpty ->
    if (isEmpty) {
        ""
    } else {
        toString()
    }
}

public fun String.removeRegexMatches(pattern: Regex): String = replace(pattern, "")

public fun String.stripCaretAndNewlines(): String = replace("^", "").replace("\n", " ")

/**
 * Splits on single spaces only, so "hELLO wORLD" becomes "Hello World", while a double space
 * leaves an empty word that stays as is.
 */
public fun String.toTitleCase(): String = lowercase()
    .split(" ")
    .joinToString(" ") { word ->
        word.replaceFirstChar { it.uppercase() }
    }

/**
 * Lower-cases words that start with an upper-case letter followed by a lower-case one,
 * then strips carets and turns newlines into spaces.
 */
public fun String.normalizeTitle(): String = this
    .split(" ")
    .joinToString(" ", transform = ::lowerCaseIfTitleWord)
    .stripCaretAndNewlines()

/**
 * "Hello" becomes "hello", but "HELLO", "A" and "eBay" stay unchanged.
 */
private fun lowerCaseIfTitleWord(word: String) = if (word.length > 1 && word[0].isUpperCase() && word[1].isLowerCase()) {
    word.lowercase(Locale.getDefault())
} else {
    word
}
