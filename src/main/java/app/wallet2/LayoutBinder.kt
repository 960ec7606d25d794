/*
 * Delegates to RefreshActionBinding.bind to obtain the binding for an existing root view.
 */
package app.wallet2

import android.view.View
import app.ui.binding5.RefreshActionBinding

abstract class LayoutBinder {
    companion object {
        fun bind(root: View): RefreshActionBinding = RefreshActionBinding.bind(root)
    }
}
