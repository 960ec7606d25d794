/*
 * Keeps the selected map type in SharedPreferences and mirrors it in a StateFlow. The flow is
 * loaded from storage at construction and after a purge. Reads come straight from the flow, so
 * they never touch storage. Writes commit synchronously under a mutex on the default dispatcher
 * before publishing the new value.
 */
package app.map5

import android.content.SharedPreferences
import app.coroutines.DispatcherSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MapTypeSharedPreference(
  private val sharedPreferences: SharedPreferences,
  private val dispatcherProvider: DispatcherSet
) : MapTypeRepository {

  private val mapTypeState = MutableStateFlow(loadSelectedMapType())
  private val mutex = Mutex()

  override val mapTypeFlow: Flow<MapType>
    get() = mapTypeState

  override suspend fun getSelectedMapType(): MapType = mapTypeState.value

  override suspend fun setMapTypeSelected(mapType: MapType) = withContext(dispatcherProvider.defaultDispatcher) {
    mutex.withLock {
      sharedPreferences.edit()
        .putString(SHARED_PREF_CONTROL_PANEL_MAP_TYPE_SELECTED_KEY, mapType.key)
        .commit()
      mapTypeState.value = mapType
    }
  }

  override suspend fun purge() {
    withContext(Dispatchers.IO) {
      sharedPreferences.edit().remove(SHARED_PREF_CONTROL_PANEL_MAP_TYPE_SELECTED_KEY).commit()
      // With the key removed, the load falls back to TRANSIT, so observers see the default.
      mapTypeState.value = loadSelectedMapType()
    }
  }

  private fun loadSelectedMapType(): MapType {
    val mapTypeKey = sharedPreferences.getString(
      SHARED_PREF_CONTROL_PANEL_MAP_TYPE_SELECTED_KEY,
      MapType.TRANSIT.key
    )!!
    // An unknown stored string is logged and replaced by TRANSIT instead of throwing.
    return try {
      MapType.valueOf(mapTypeKey)
    } catch (e: Exception) {
      MapLog.logger.error(e) {
        "Value $mapTypeKey can not be mapped to a MapType"
      }
      MapType.TRANSIT
    }
  }

  companion object {
    private const val SHARED_PREF_CONTROL_PANEL_MAP_TYPE_SELECTED_KEY = "SHARED_PREF_CONTROL_PANEL_MAP_TYPE_SELECTED_KEY"
  }
}
