// Short name of AndroidX core's graphics package, second mapping (top-up TopUpViewImpl).
package x0

typealias a_2 = androidx.core.graphics.ColorUtils
