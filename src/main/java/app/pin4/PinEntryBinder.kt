/*
 * Binds an already inflated root view to the generated input form binding.
 */
package app.pin4

import android.view.View
import app.ui.binding2.InputFormBinding

abstract class PinEntryBinder {
    companion object {
        fun bind(root: View): InputFormBinding = InputFormBinding.bind(root)
    }
}
