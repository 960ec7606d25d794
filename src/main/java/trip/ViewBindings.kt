/*
 * Static helper that binds an inflated root view to its NorreTorBinding.
 */
package trip

import android.view.View
import app.binding4.NorreTorBinding

abstract class ViewBindings {
    companion object {
        fun bind(root: View): NorreTorBinding = NorreTorBinding.bind(root)
    }
}
