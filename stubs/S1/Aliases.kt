// Short names of AndroidX core's view package (androidx.core.view): aliases of the library's own
// classes.
package S1

typealias X_2 = androidx.core.view.ViewCompat
typealias a_2 = androidx.core.view.AccessibilityDelegateCompat
typealias A0_2 = androidx.core.view.WindowInsetsCompat
typealias H_2 = androidx.core.view.OnApplyWindowInsetsListener
typealias d0_2 = androidx.core.view.ViewGroupCompat
typealias m0_2 = androidx.core.view.WindowCompat
