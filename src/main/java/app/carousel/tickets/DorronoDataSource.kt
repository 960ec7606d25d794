package app.carousel.tickets

import app.tracking.Tracker
import app.carousel.DorronoLaunchUseCase
import com.google.common.base.Optional
import app.dorrono.DorronoConfig
import app.dorrono.DorronoService
import app.dorrono.OrgId
import io.reactivex.Observable
import provider2.GarviVio
import retry2.Option
import provider.ProviderRepository

/**
 * Data source for the Dorrono launch use case of the preferred mobility provider.
 * It is only available when the Dorrono service and its config are present.
 */
internal class DorronoDataSource(
  private val optionalDorronoService: Optional<DorronoService>,
  private val garviVioService: ProviderRepository,
  private val dorronoConfig: Optional<DorronoConfig>,
  private val analyticsTracker: Tracker
) {
  /**
   * Observe the preferred mobility provider and map it to an optional Dorrono launch use case.
   */
  internal fun observeDorrono(
    view: HomeEventStreams
  ): Observable<Optional<DorronoLaunchUseCase>> {
    return garviVioService.observePreferredProvider()
      .map { it.mapToDorronoState() }
  }

  private fun Option<GarviVio>.mapToDorronoState(): Optional<DorronoLaunchUseCase> =
    when (this) {
      is Option.Some -> {
        val garviVio = value
        val organizationId = garviVio?.transitSecurity?.dorronoOrganizationId

        val service = optionalDorronoService.orNull()
        val config = dorronoConfig.orNull()

        // Any missing piece gives absent: provider, organization id, service or config.
        if (garviVio == null || organizationId == null || service == null || config == null) {
          Optional.absent()
        } else {
          // Each emission builds a new use case for the current preferred provider.
          Optional.of(
            DorronoLaunchUseCase(
              orgId = OrgId(organizationId),
              providerName = garviVio.name,
              providerId = garviVio.id,
              dorronoConfig = config,
              dorronoService = service,
              analyticsTracker = analyticsTracker
            )
          )
        }
      }
      is Option.None -> Optional.absent()
    }
}
