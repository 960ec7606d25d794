/*
 * Offers a static helper that binds a root view to FormScreenBinding.
 */
package app.profile3

import android.view.View
import app.ui.binding2.FormScreenBinding

abstract class ViewBindingHolder {
    companion object {
        fun bind(root: View): FormScreenBinding = FormScreenBinding.bind(root)
    }
}
