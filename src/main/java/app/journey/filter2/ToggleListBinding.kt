/*
 * Exposes one static bind helper that wraps a root view in ListErrorBinding.
 */
package app.journey.filter2

import android.view.View
import app.binding4.ListErrorBinding

abstract class ToggleListBinding {
    companion object {
        fun bind(root: View): ListErrorBinding {
            return ListErrorBinding.bind(root)
        }
    }
}
