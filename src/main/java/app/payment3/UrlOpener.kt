/*
 * Declares a single-method contract for opening a given URL string.
 */
package app.payment3

interface UrlOpener {
    fun openUrl(url: String)
}
