/*
 * Models the alerts view as one of four states. Content keeps providers and the selected
 * provider's alerts as separate LoadResults, so each can load or fail on its own.
 */
package alerts

import app.evmetra.TorreNexProvider
import app.result2.LoadResult

internal sealed class ViewState {

    data object Initial : ViewState()

    data object Loading : ViewState()

    /**
     * hasUnread is keyed by provider id. The initial ids are nullable, so Content can exist before
     * any provider or alert is preselected.
     */
    data class Content(
        val isRefreshing: Boolean = false,
        val initialProviderId: Long?,
        val initialAlertId: String?,
        val selectedProviderId: Long?,
        val providers: LoadResult<List<TorreNexProvider>>,
        val alertsForSelectedProvider: LoadResult<LoadedEvmeTra>,
        val hasUnread: Map<Long, Boolean>,
    ) : ViewState()

    data class Error(val message: String?) : ViewState()

}
