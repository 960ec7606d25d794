/*
 * Applies every map-type preference to the map, if there is one; a newer value cancels an
 * unfinished apply.
 */
package app.map2

import app.map5.applyMapType
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MapController.renderMapType() =
    mapTypePreference.mapTypeFlow.collectLatest { mapType ->
        getGoogleMap()?.applyMapType(mapType)
    }
