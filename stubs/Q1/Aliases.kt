// Short names of AndroidX core's text package (androidx.core.text).
package Q1

typealias b_2 = androidx.core.text.HtmlCompat
typealias HtmlCompat = androidx.core.text.HtmlCompat
