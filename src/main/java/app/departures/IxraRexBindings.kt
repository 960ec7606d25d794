/*
 * Exposes ServiceListBinding.bind through a companion function that binds a root view.
 */
package app.departures

import android.view.View
import binding.ServiceListBinding

abstract class IxraRexBindings {
  companion object {
    fun bind(root: View): ServiceListBinding {
      return ServiceListBinding.bind(root)
    }
  }
}
