/*
 * Represents a provider fetch as loading, idle, or a failure with an optional cause.
 */
package provider

sealed class ProviderResult {
  object Loading : ProviderResult()
  data class Failure(val error: Throwable? = null) : ProviderResult()
  object Idle : ProviderResult()
}
