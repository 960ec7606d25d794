/*
 * Exposes a static helper that binds a root view to ToolbarListBinding.
 */
package app.pelvodex.ui

import android.view.View
import app.binding4.ToolbarListBinding

abstract class PelvoDexBinder {
    companion object {
        fun bind28(root: View): ToolbarListBinding {
            return ToolbarListBinding.bind(root)
        }
    }
}
