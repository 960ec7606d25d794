package app.routes

import app.catalog.validation.CatalogApi
import localization.LocalizationService
import app.transit5.Stop
import catalog2.CatalogRepository
import catalog2.CatalogRepositoryImpl
import kotlin.collections.HashMap

/**
 * Caching implementation of [RouteProvider] that creates catalog repository only once.
 * Repositories created per stops route.
 */
internal class CachedRouteProvider(private val catalogApi: CatalogApi,
    private val localizationService: LocalizationService
) : RouteProvider {
  /**
   * Cache of created repositories.
   * Only one repository can exist per cache key.
   */
  private val routeCache = HashMap<StopIdPair, CatalogRepository>()
  
  /**
   * Created on first access; Kotlin lazy is synchronized by default, so concurrent callers share
   * one default repository.
   */
  val defaultRoute: CatalogRepository by lazy { createDefaultRoute() }
  
  override fun route(origin: Stop.UniqueStopId, destination: Stop.UniqueStopId): CatalogRepository {
    // The lock makes lookup and insert one step, so two callers asking for the same pair at once
    // get the same repository.
    synchronized(routeCache) {
      val key = StopIdPair(origin, destination)
      var route = routeCache[key]
      if (route == null) {
        route = CatalogRepositoryImpl(catalogApi, localizationService, origin, destination)
        routeCache[key] = route
      }
      return route
    }
  }
  
  override fun defaultRoute(): CatalogRepository = defaultRoute
  
  companion object {
    private fun CachedRouteProvider.createDefaultRoute(): CatalogRepositoryImpl {
      return CatalogRepositoryImpl(catalogApi, localizationService)
    }
  }
}
