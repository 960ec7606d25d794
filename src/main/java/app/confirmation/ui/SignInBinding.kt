/*
 * Gives callers a static bind(root) that delegates straight to FormBinding.bind.
 */
package app.confirmation.ui

import android.view.View
import bindings.FormBinding

abstract class SignInBinding() {

  companion object {

    fun bind(root: View): FormBinding = FormBinding.bind(root)
  }
}
