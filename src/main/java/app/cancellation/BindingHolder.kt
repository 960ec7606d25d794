/*
 * Companion helper that binds an already inflated root view to the tag input form binding.
 */
package app.cancellation

import android.view.View
import app.ondemand.binding.TagInputFormBinding

abstract class BindingHolder {

    companion object {
        @Suppress("UNUSED")
        fun bind(root: View): TagInputFormBinding = TagInputFormBinding.bind(root)
    }
}
