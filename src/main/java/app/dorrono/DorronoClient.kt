/*
 * Turns the repository's provider list and preferred provider into the set of organizations for
 * the preferred provider's region, and resyncs the organization service whenever that set changes.
 * Collection starts in the init block, so building a client through the factory starts syncing at
 * once on the given scope. On each change, every synced organization is removed, the region's
 * organizations are added, the list is fetched again, and the provider's default may then be made
 * active. The other overrides pass their calls straight to the organization service, using the
 * stored token where one is needed.
 */
package app.dorrono

import android.app.Activity
import app.account4.UserSession
import app.organizations.OrganizationService
import io.reactivex.rxkotlin.Observables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import provider2.GarviVio
import provider.ProviderRepository
import retry2.Option
import retry2.getOrElse
import retry2.getOrNull
import retry2.map
import retry2.successOrNull

class DorronoClient private constructor(
    val token: String,
    val user: UserSession.SessionState,
    private val dorronoSdk: OrganizationService,
    private val garviVioService: ProviderRepository,
    private val coroutineScope: CoroutineScope,
) : DorronoService {

    /**
     * None means one of the two inputs has no value yet, and nothing is done. Some(null) still
     * starts a sync that only removes organizations. Example: providers A(region 5, org 10),
     * B(region 5, no org) and C(region 7, org 30), with A preferred, give
     * Some(DorronoProviderData([OrgId(10)], OrgId(10))). Because the result is a data class,
     * distinctUntilChanged skips values equal to the last one.
     */
    private val providerData: Flow<Option<DorronoProviderData?>> =
        Observables.combineLatest<Option<List<GarviVio>>, Option<GarviVio>, Option<DorronoProviderData?>>(
                garviVioService.observeProviders(),
                garviVioService.observePreferredProvider(),
            ) { it, b ->
                log.debug { "monitorProviderChanges: pref: $b, all: $it" }
                val dorronoEnabled = it.getOrNull()
                if (dorronoEnabled == null)
                    Option.None
                else {
                    val preferred = b.getOrNull()
                    if (preferred == null) Option.None
                    else {
                        val preferredProvider =
                            dorronoEnabled.firstOrNull { p -> p.id == preferred.id }
                        // Unknown preferred provider or provider without an id yields no provider data.
                        if (preferredProvider == null) Option.Some(null)
                        else {
                            val providerId = preferredProvider.regionId
                            if (providerId == null) Option.Some(null)
                            else {
                                // This keeps every provider in the preferred provider's region,
                                // including the preferred provider itself; mapNotNull then drops
                                // providers that have no organization id.
                                val providers = dorronoEnabled.filter { p -> p.regionId == providerId }
                                val organizationIds =
                                    providers
                                        .mapNotNull { p -> p.transitSecurity?.dorronoOrganizationId }
                                        .map { id -> OrgId(id) }
                                // The default is read from the repository's preferred value, not
                                // from the matching entry in the list.
                                val defaultId = preferred.transitSecurity?.dorronoOrganizationId?.let { id -> OrgId(id) }
                                Option.Some(DorronoProviderData(organizationIds, defaultId))
                            }
                        }
                    }
                }
            }
            .distinctUntilChanged()
            .asFlow()

    init {
        // collectLatest cancels an onProviderChange that is still running when newer provider data
        // arrives.
        coroutineScope.launch {
            providerData.collectLatest { dorronoProviderData ->
                log.debug { "Provider data changes: $dorronoProviderData" }
                when (dorronoProviderData) {
                    is Option.Some -> onProviderChange(dorronoProviderData.value)
                    Option.None -> Unit
                }
            }
        }
    }

    override suspend fun joinOrganisation(orgId: OrgId) {
        dorronoSdk.setActiveOrganization(orgId.id)
    }

    override fun openDorrono(activity: Activity) {
        dorronoSdk.initialize(activity)
    }

    override fun launchReportProblem(activity: Activity, args: DorronoLaunchArgs?) {
        dorronoSdk.startAuthentication(activity, args)
    }

    override suspend fun observeOrganisationId(): Flow<Int> {
        return dorronoSdk.observeUnreadCount()
    }

    override suspend fun getJoinedOrganizations(): List<OrgId> {
        // A failed sync gives an empty list instead of an error.
        return dorronoSdk.syncOrganizations(token).map { it -> it.all.map { o -> o.id } }.successOrNull()
            ?: emptyList()
    }

    suspend fun getDefaultOrganization(): OrgId? {
        return dorronoSdk.getProfile()
    }

    private suspend fun onProviderChange(dorronoProviderData: DorronoProviderData?) {
        val organizations = dorronoSdk.syncOrganizations(token).successOrNull()
        val organizationId: List<OrgId>? = organizations?.all?.map { it.id }
        // Removing first means the joined set ends up equal to the region's organizations and does
        // not build up across changes.
        if (!organizationId.isNullOrEmpty()) {
            dorronoSdk.removeOrganizations(token, organizationId)
        }

        val dorronoOrg = dorronoProviderData?.organizationIds
        if (!dorronoOrg.isNullOrEmpty()) {
            dorronoSdk.addOrganizations(token, dorronoOrg)
        }

        // If the refetch fails, it is logged and treated as null, so joinedOrg is null and the
        // fallback below runs.
        val organizationsRefetch = dorronoSdk.syncOrganizations(token).getOrElse {
            log.warn(it) { "Failed to sync Dorrono organizations" }
            null
        }
        log.debug { "$organizationsRefetch" }
        val defaultOrganization = dorronoSdk.getProfile()
        // This is the refetched organization whose id matches the profile's default.
        val joinedOrg =
            organizationsRefetch?.all?.firstOrNull {
                it.id == getDefaultOrganization()
            }

        // Fall back to the provider's default organization when none is active or it is not joined.
        if (defaultOrganization == null || joinedOrg == null) {
            // Nothing changes if the provider data is null or has no default id.
            dorronoProviderData?.defaultOrgId?.id?.let { dorronoSdk.setActiveOrganization(it) }
        }
        log.debug { "exit onProviderChange" }
    }

    class DorronoClientFactory(
        private val dorronoSdk: OrganizationService,
        private val garviVioService: ProviderRepository,
        private val coroutineScope: CoroutineScope,
    ) {
        fun create(clientToken: String, user: UserSession.SessionState): DorronoClient {
            return DorronoClient(clientToken, user, dorronoSdk, garviVioService, coroutineScope)
        }
    }

    internal data class DorronoProviderData(
        val organizationIds: List<OrgId>,
        val defaultOrgId: OrgId?,
    )

}
