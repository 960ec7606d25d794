// Short names of AndroidX core's content package (androidx.core.content).
package E1

typealias a_2 = androidx.core.content.ContextCompat
typealias b_2 = androidx.core.content.FileProvider
