// Short name of AndroidX core's view package, third mapping (top-up CurrencyTextInput.kt).
package k0

typealias Y_2 = androidx.core.view.ViewCompat
