/*
 * Derives streams from a ProviderRepository: a plain provider list, and a state that pairs the
 * preferred provider with the providers in its region. Missing values become an empty list or
 * ProviderState.Empty instead of errors.
 */
package provider

import provider2.GarviVio
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import retry2.Option
import retry2.getOrNull

/**
 * Deduplication runs on the Option before unwrapping, so a None followed by an empty Some still
 * emits two empty lists.
 */
fun ProviderRepository.providersStream(): Observable<List<GarviVio>> = this.observeProviders()
    .distinctUntilChanged()
    .map { it.unwrapProviders() }

private fun Option<List<GarviVio>>.unwrapProviders(): List<GarviVio> = when (this) {
  is Option.Some -> this.value
  else -> listOf()
}

fun ProviderRepository.selectedProviderStream(): Observable<ProviderState> = Observables.combineLatest(
    this.observeProviders(),
    this.observePreferredProvider()
)
    .map { selectedProvider(it) }
    .distinctUntilChanged()

/**
 * Returns Empty whenever no provider is preferred, even if the list has entries. Otherwise it
 * keeps only the providers in the preferred provider's region; for example, a preferred provider
 * in region 3 keeps only region-3 providers.
 */
private fun selectedProvider(pair: Pair<Option<List<GarviVio>>, Option<GarviVio>>): ProviderState {
  val providersOption = pair.first.getOrNull()
  val selectedProvider = pair.second.getOrNull()

  return if (selectedProvider != null) {
    val regionId = selectedProvider.regionId
    val fallbackProviders = providersOption
        ?.filter { it.regionId == regionId }
        ?: listOf()
    ProviderState.Found(fallbackProviders, selectedProvider)
  } else {
    ProviderState.Empty
  }
}
