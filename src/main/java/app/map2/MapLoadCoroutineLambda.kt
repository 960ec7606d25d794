/*
 * Launches location observation, and bearing observation only when the provider is ready, each in
 * its own coroutine.
 */
package app.map2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun MapController.loadMap(lifecycleScope: CoroutineScope) {
    if (bearingProvider.isReady()) {
        lifecycleScope.launch { resumeObserveBearing() }
    }
    lifecycleScope.launch { resumeObserveLocation() }
}
