/*
 * Cache condition: not applicable, absent with a reason, loading, or present with a refresh flag.
 */
package app.validation

sealed class CacheState {
    data object NotApplicable : CacheState()
    data class Absent(val reason: CacheAbsenceReason) : CacheState()

    data object Loading : CacheState()

    data class Present(
        val isRefreshing: Boolean,
        val value: ExpiringScan
    ) : CacheState()
}
