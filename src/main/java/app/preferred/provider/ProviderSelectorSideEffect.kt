/*
 * Closed set of one-off outcomes from the provider selector: success, dismissal, navigation and
 * two failure kinds. Each failure kind carries an optional throwable, so a `when` over it can be
 * exhaustive.
 */
package app.preferred.provider

sealed class ProviderSelectorSideEffect {
  object SideEffectSuccess : ProviderSelectorSideEffect()
  data class SetPreferredProviderFailed internal constructor(val throwable: Throwable?): ProviderSelectorSideEffect()
  object SideEffectDismissed : ProviderSelectorSideEffect()
  object SideEffectNavigated : ProviderSelectorSideEffect()
  data class ToastyFailure internal constructor(val throwable: Throwable?): ProviderSelectorSideEffect()
}
