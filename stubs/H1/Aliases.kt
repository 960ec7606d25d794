// Short names of AndroidX core's graphics package (androidx.core.graphics).
package H1

typealias a_2 = androidx.core.graphics.ColorUtils
typealias b_2 = androidx.core.graphics.Insets
