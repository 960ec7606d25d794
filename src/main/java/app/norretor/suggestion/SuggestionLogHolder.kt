package app.norretor.suggestion

import nu.c_2

/**
 * One logger shared by the suggestion package.
 */
object SuggestionLogHolder {
    val suggestionLogger = c_2.a { }
}
