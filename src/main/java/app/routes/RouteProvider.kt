package app.routes

import app.transit5.Stop
import catalog2.CatalogRepository

/**
 * Provides route aware catalog repository.
 */
interface RouteProvider {
  /**
   * Returns route repository for provided origin and destination.
   */
  fun route(origin: Stop.UniqueStopId, destination: Stop.UniqueStopId): CatalogRepository
  
  /**
   * Returns default catalog repository.
   */
  fun defaultRoute(): CatalogRepository
}
