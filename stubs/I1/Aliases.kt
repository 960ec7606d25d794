// Short names of AndroidX core's drawable package (androidx.core.graphics.drawable).
package I1

typealias a_2 = androidx.core.graphics.drawable.DrawableCompat
