// Renamed package `windowinsets`: AndroidX core's Insets, what WindowInsetsCompat.getInsets answers (insets/InsetsProvider.kt; no members called).
package windowinsets

typealias Insets = androidx.core.graphics.Insets
