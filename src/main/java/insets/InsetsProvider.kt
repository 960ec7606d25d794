/*
 * Exposes the current window insets and a listener type for updates.
 */
package insets

import androidx.core.graphics.Insets

interface InsetsProvider {
    val insets: Insets

    interface InsetsListener {
        fun onInsets(insets: Insets)
    }
}
