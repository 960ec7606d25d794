/*
 * Keeps an on-demand pending-feedback itinerary id in shared preferences and removes it when the
 * Loader is purged.
 */
package app.ondemand

import app.loader.Loader
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnDemandFlagStorage(private val rxSharedPreferences: RxSharedPreferences) :
  Loader {
  val pendingFeedbackItineraryId: Preference<String>
  get() = rxSharedPreferences.getString("on_demand_go_link_pending_feedback_itinerary_id")

  /**
   * Switches to the IO dispatcher so removing the preference runs off the caller's thread.
   */
  override suspend fun purge() = withContext(Dispatchers.IO) {
    pendingFeedbackItineraryId.delete()
  }
}
