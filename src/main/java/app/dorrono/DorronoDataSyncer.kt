/*
 * On each resume, launches a main-thread coroutine that calls ensureRegistered and then refreshes
 * organizations; pausing cancels that scope and stops any unfinished work.
 */
package app.dorrono

import app.organizations.OrganizationService
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import lifecycle.LifecycleCallbacks

class DorronoDataSyncer(
    private val dorronoSdk: OrganizationService,
    private val dorronoService: DorronoServiceImpl,
) : LifecycleCallbacks {

    private var syncJob: CoroutineScope? = null

    override fun onResume() {
        super.onResume()
        // Each onResume builds a fresh main-thread scope; the name labels its coroutines.
        syncJob = (MainScope() + CoroutineName("DorronoDataSyncer")).apply {
            launch {
                dorronoService.ensureRegistered()
                // Runs only after ensureRegistered returns, because both calls suspend in sequence
                // within one coroutine.
                dorronoSdk.refreshOrganizations()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // This is null before any resume, so pausing first does nothing.
        syncJob?.let { it.cancel() }
    }
}
