/*
 * Exposes ProgressFormBinding.bind as a companion call on an abstract holder that cannot be
 * instantiated.
 */
package app.scope

import android.view.View

import app.ui.binding2.ProgressFormBinding

abstract class ViewBinders {
  companion object {
    fun bind(root: View): ProgressFormBinding {
      return ProgressFormBinding.bind(root)
    }
  }
}
