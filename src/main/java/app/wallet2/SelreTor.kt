/*
 * Pairs a number string with a numeric provider id as plain value data.
 */
package app.wallet2

data class SelreTor(val number: String, val providerId: Long)
