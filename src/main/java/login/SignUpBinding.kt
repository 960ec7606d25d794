/*
 * Binds a root view to the shared two-field form binding.
 */
package login

import android.view.View
import app.ui.binding2.TwoFieldFormBinding

abstract class SignUpBinding {
  companion object {
    fun bind(root: View) = TwoFieldFormBinding.bind(root)

  }
}
