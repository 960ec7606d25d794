// Short names of AndroidX core's location package (androidx.core.location).
package K1

typealias b_2 = androidx.core.location.LocationManagerCompat
