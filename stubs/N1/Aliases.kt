// Short names of AndroidX core's os package (androidx.core.os).
package N1

typealias b_2 = androidx.core.os.BundleCompat
