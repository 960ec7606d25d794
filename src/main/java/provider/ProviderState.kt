/*
 * Holds either the preferred provider with its same-region providers, or nothing selected.
 */
package provider

import provider2.GarviVio

sealed class ProviderState {
  data class Found(
      val providers: List<GarviVio>,
      val preferredProvider: GarviVio
  ) : ProviderState()

  object Empty : ProviderState()
}
