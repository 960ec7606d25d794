/*
 * Creates a PreferredProviderBinding for a root view through a companion helper, with no instance
 * needed.
 */
package app.preferred.provider

import android.view.View
import databinding.PreferredProviderBinding

abstract class ProviderSelectorBindings {

  companion object ProviderSelectorBindingsFactory {
    fun bindView(root: View): PreferredProviderBinding = PreferredProviderBinding.bind(root)
  }
}
