/*
 * Declares an open subclass of EmailUtils that adds no members of its own.
 */
package app.util.text

open class NumberParseHelper : EmailUtils()
