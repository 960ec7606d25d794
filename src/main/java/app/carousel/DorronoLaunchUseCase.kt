/*
 * Wraps a DorronoService for one organisation and provider. fetchCount returns the service's
 * observeOrganisationId flow unchanged. Each launch method first sends an analytics event and then
 * calls the service inside the activity's lifecycle coroutine scope. Equality and hashing use only
 * orgId, providerName and providerId.
 */
package app.carousel

import kotlinx.coroutines.flow.Flow
import app.dorrono.DorronoConfig
import app.dorrono.DorronoService
import app.dorrono.OrgId
import app.tracking.Tracker
import app.tracking.TrackingParameter
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class DorronoLaunchUseCase(
    private val orgId: OrgId,
    val providerName: String,
    val providerId: Long,
    val dorronoConfig: DorronoConfig,
    private val dorronoService: DorronoService,
    private val analyticsTracker: Tracker
) {
    /**
     * Built once per instance and shared by both launch methods, so both events carry the same
     * provider name and id.
     */
    private val analyticsProperties = listOf(
            TrackingParameter.FACTORY.createTextParameter("providerName", providerName),
            TrackingParameter.FACTORY.createLongParameter("providerId", providerId)
    )

    suspend fun fetchCount(): Flow<Int> {
        return dorronoService.observeOrganisationId()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check means a subclass instance never equals this class. Only orgId,
        // providerName and providerId take part, not dorronoConfig or the services.
        if (javaClass != other?.javaClass) return false

        other as DorronoLaunchUseCase

        if (orgId != other.orgId) return false
        if (providerName != other.providerName) return false
        if (providerId != other.providerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orgId.hashCode()
        result = 31 * result + providerName.hashCode()
        result = 31 * result + providerId.hashCode()
        return result
    }

    fun launchMessageInbox(activity: AppCompatActivity) {
        // The event is sent before the coroutine starts, so it is tracked even if the service call
        // fails or the activity's scope is cancelled first.
        analyticsTracker.trackEventWithParameters("TransitSecurityDORRONOInbox", analyticsProperties)
        activity.lifecycleScope.launch {
            dorronoService.openDorrono(activity)
        }
    }

    fun launchReportProblem(activity: AppCompatActivity) {
        analyticsTracker.trackEventWithParameters("TransitSecurityDORRONO", analyticsProperties)
        activity.lifecycleScope.launch {
            // Both calls run in order inside one coroutine. launchReportProblem is reached only
            // after joinOrganisation returns, and it is skipped if joinOrganisation throws.
            dorronoService.joinOrganisation(orgId)
            dorronoService.launchReportProblem(activity)
        }
    }
}
