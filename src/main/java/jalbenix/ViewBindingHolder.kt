/*
 * Wraps ControllerLayoutBinding.bind so that a root view yields its layout binding.
 */
package jalbenix

import android.view.View
import app.binding4.ControllerLayoutBinding

abstract class ViewBindingHolder {
    companion object {
        fun bind(root: View): ControllerLayoutBinding {
            return ControllerLayoutBinding.bind(root)
        }
    }
}
