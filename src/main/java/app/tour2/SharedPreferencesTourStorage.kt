/*
 * Keeps each feature's shown flag as a SharedPreferences boolean keyed by its enum name. Unset
 * keys read as false, and renaming an entry loses its stored flag.
 */
package app.tour2

import android.content.SharedPreferences
import androidx.core.content.edit
import app.loader.Loader
import com.velrilia.mobility.app.tour.feature.AppFeature

class SharedPreferencesTourStorage(private val sharedPreferences: SharedPreferences) :
    AppFeatureTourStorage, Loader {

  override fun markShown(appFeature: AppFeature) {
    sharedPreferences.edit {
      putBoolean(appFeature.name, true)
    }
  }

  override fun isShown(appFeature: AppFeature): Boolean {
    return sharedPreferences.getBoolean(appFeature.name, false)
  }

  override suspend fun purge() {
    sharedPreferences.edit {
      // All feature keys are removed inside one edit block.
      AppFeature.entries.forEach { remove(it.name) }
    }
  }
}
