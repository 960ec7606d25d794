package dk.velrilia.projects.dart.graph

import app.coroutines.DefaultDispatcherSet
import app.norretor.stop.StopService
import app.norretor.stop.StopServiceImpl
import app.stop.StopRepository
import app.stop.favorite.StopFavoriteRepository
import app.stop.favorite.StopRecentHttpCachedStorage
import app.travel.stops.StopApi
import dk.velrilia.projects.dart.AppGraph
import metadata.MetadataApi

/** Part P5's bindings (see [PartGraph]). */
class TripGraph(app: AppGraph) : PartGraph(app) {

    /** The ttools stop API, on the on-demand part's EitherNet Retrofit (its Moshi has the RFC 3339 date and hex colour adapters). */
    internal val stopApi: StopApi by lazy { app.onDemand.ttoolsRetrofit.create(StopApi::class.java) }
    val metadataApi: MetadataApi by lazy { app.onDemand.ttoolsRetrofit.create(MetadataApi::class.java) }

    /** Favourite stops: the server's list, cached in the app database (favoriteStops table), with local pending changes. */
    internal val stopFavorites by lazy {
        StopFavoriteRepository(stopApi, StopRepository(app.onDemand.appDatabase, app.onDemand.onDemandMoshi, stopApi, DefaultDispatcherSet))
    }
    internal val stopRecents by lazy { StopRecentHttpCachedStorage(stopApi) }

    /** Stops, departures, favourites and recents (P5.17): the stops map, stop departures and stop search read it. */
    val stopService: StopService by lazy { StopServiceImpl(stopApi, metadataApi, stopFavorites, stopRecents) }
}
