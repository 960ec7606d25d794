/*
 * Binds an existing root view to ComplexFormBinding through a static helper.
 */
package app.profile2

import android.view.View
import bindings.ComplexFormBinding

abstract class ProfileBindings {
    companion object {
        fun bind(root: View): ComplexFormBinding {
            return ComplexFormBinding.bind(root)
        }
    }
}
