/*
 * Binds the two-input form layout from its root view through a companion function, without an
 * instance.
 */
package account2

import android.view.View
import app.ui.binding2.DualInputFormBinding

abstract class ViewBinder {
    companion object {
        fun bind3(root: View): DualInputFormBinding {
            return DualInputFormBinding.bind(root)
        }
    }
}
