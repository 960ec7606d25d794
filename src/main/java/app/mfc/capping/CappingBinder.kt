/*
 * Exposes a companion helper that binds a root view to ProfileScreenBinding.
 */
package app.mfc.capping

import android.view.View
import screenbinding.ProfileScreenBinding

abstract class CappingBinder {
  companion object {
    fun bind(root: View) = ProfileScreenBinding.bind(root)
  }
}
