/*
 * Turns route DTOs into Route models by combining each one with transit-mode metadata and any
 * stored favorite options for its label. hydrateRouteDTOs runs mapRoute for each DTO and skips
 * those whose mapping throws IllegalArgumentException. It reports failure only when every DTO
 * fails. mapRoute fills missing route colors from the enriched transit mode and derives the
 * favorite options the route offers from its route specs.
 */
package app.routemapper

import app.route.storage.RouteFavoriteRepositoryApi
import route2.Route
import route2.RouteDirection
import app.norretor.data.mapAlert
import app.norretor.model.FavoriteState.FavoriteOptions
import app.transit3.findEnrichedTransitMode
import com.velrilia.mobility.app.norretor.metadata.data.api.dto.MetadataResponseDTO
import com.velrilia.mobility.app.norretor.route.data.api.dto.RouteDTO

public class RouteDTOMapper(private val routeFavoriteStorage: RouteFavoriteRepositoryApi) {

    public suspend fun hydrateRouteDTOs(
        metadataResponseDTO: MetadataResponseDTO,
        vararg routeDTOs: RouteDTO
    ): retry2.Result<List<Route>> {
        val hydrated = mutableListOf<Route>()
        // Collected so that a total failure can carry each cause as a suppressed exception.
        val errors = mutableListOf<IllegalArgumentException>()
        for (routeDTO in routeDTOs) {
            // Apply stored FavoriteOptions to the mapped route
            val appliedFavoriteOptions = routeFavoriteStorage.getFavorite(routeDTO.label)?.appliedOptions
            val hydratedRoute = try {
                mapRoute(routeDTO, metadataResponseDTO, appliedFavoriteOptions)
            } catch (e: IllegalArgumentException) {
                RouteMapperLogger.logger.warn { e }
                errors += e
                null
            }
            if (hydratedRoute != null) {
                hydrated += hydratedRoute
            }
        }
        // Partial success returns only the mapped routes: 3 DTOs with 1 failure give Success with
        // 2 routes, while 0 DTOs give Success with an empty list.
        if (hydrated.isEmpty() && routeDTOs.isNotEmpty()) {
            return retry2.Result.Failure(
                IllegalArgumentException("Unable to hydrate routes due to missing required metadata")
                    .apply { errors.forEach { addSuppressed(it) } }
            )
        }
        return retry2.Result.Success(hydrated)
    }

    public fun mapRoute(
        routeDTO: RouteDTO,
        metadataResponseDTO: MetadataResponseDTO,
        appliedFavoriteOptions: FavoriteOptions?
    ): Route {
        val enrichedTransitMode = findEnrichedTransitMode(
            routeDTO.providerId, routeDTO.agencyId, routeDTO.transitMode, metadataResponseDTO
        )
        // A transit mode without route specs makes the whole route unmappable; requireNotNull
        // throws IllegalArgumentException, which hydrateRouteDTOs catches.
        val routeSpecs = requireNotNull(enrichedTransitMode.routeSpecs) {
            "metadata TransitMode contains no RouteSpecs"
        }

        return Route(
            uniqueId = Route.UniqueRouteId.requireValid(routeDTO.label),
            shortName = routeDTO.shortName,
            // if RouteDTO has no color or textColor, use parent-TransitMode colors
            routeColor = routeDTO.color ?: enrichedTransitMode.color,
            textColor = routeDTO.textColor ?: enrichedTransitMode.textColor,
            longName = routeDTO.longName,
            transitMode = enrichedTransitMode,
            routeDirections = routeDTO.directions.map { RouteDirection(it.id, it.name) },
            agency = routeDTO.agency,
            alerts = routeDTO.alerts?.map { it.mapAlert() },
            appliedFavoriteOptions = appliedFavoriteOptions,
            availableFavoriteOptions = if (routeSpecs.canFavorite) {
                // Favoritable routes offer alert subscription only if the specs allow it;
                // non-favoritable routes offer no options at all.
                FavoriteOptions(subscribeForAlerts = routeSpecs.canSubscribeForAlerts)
            } else {
                null
            }
        )
    }

}
