/*
 * Wraps InputFormBinding.bind so callers get the input-form binding for a root view.
 */
package app.agreement.keys

import android.view.View
import bindings.InputFormBinding

abstract class EnterEmailViewBinder {
  companion object {
    fun bind(root: View): InputFormBinding {
      return InputFormBinding.bind(root)
    }
  }
}
