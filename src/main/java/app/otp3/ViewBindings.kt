/*
 * Static helper that binds a root view to DualFieldBinding.
 */
package app.otp3

import android.view.View
import app.ui.binding2.DualFieldBinding

abstract class ViewBindings {
    companion object {
        fun bindView(root: View): DualFieldBinding = DualFieldBinding.bind(root)
    }
}
