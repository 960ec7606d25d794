/*
 * Actions sent to the alerts store: direct intents (reading an alert, picking a provider, marking
 * alerts read, toggling providers) and async outcomes wrapped in DataResult.
 */
package alerts

import app.result2.DataResult
import app.evmetra.TorreNex
import app.evmetra.TorreNexProvider

internal sealed class EvmeTraAction {

    object Initial : EvmeTraAction()

    data class ReadAlert(val alert: TorreNex) : EvmeTraAction()

    data class SelectProvider(val provider: TorreNexProvider?) : EvmeTraAction()

    data class MarkAlertsAsRead(
        val providerId: Long,
        val featured: Boolean
    ) : EvmeTraAction()

    /**
     * Maps each provider id to the enabled state it should take, so one action can update several
     * providers at once.
     */
    data class ToggleProviderEnabled(
        val providerAndEnabledStates: Map<Long, Boolean>
    ) : EvmeTraAction()

    /**
     * Every async result shares this subtype, so code can match on AsyncAction to tell loaded data
     * apart from direct intents.
     */
    sealed class AsyncAction : EvmeTraAction() {

        data class LoadProviders(val async: DataResult<List<TorreNexProvider>>) : AsyncAction()

        data class LoadAlerts(val async: DataResult<LoadedEvmeTra>) : AsyncAction()

        data class Sync(val async: DataResult<Unit>) : AsyncAction()

        data class HasUnreadAlertChanged(
            val providerId: Long,
            val hasUnread: Boolean
        ) : AsyncAction()
    }
}
