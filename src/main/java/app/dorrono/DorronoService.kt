package app.dorrono

import android.app.Activity
import kotlinx.coroutines.flow.Flow

interface DorronoService {
    fun openDorrono(activity: Activity)

    fun launchReportProblem(activity: Activity, args: DorronoLaunchArgs? = null)

    /**
     * The deep link handler calls this on its default dispatcher before emitting the
     * report-problem transaction.
     */
    suspend fun joinOrganisation(orgId: OrgId)

    /**
     * Resolves the Dorrono organization identifier to the corresponding organizationId
     * for the user
     */
    suspend fun observeOrganisationId(): Flow<Int>

    /**
     * Get the possible locations to report a problem to
     */
    suspend fun getJoinedOrganizations(): List<OrgId>
}
