/*
 * Exposes two boolean notification-skip preferences that both default to false. purge deletes both
 * keys on the IO dispatcher, so later reads return false again.
 */
package storage

import app.loader.Loader
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MobileDorvoRioFlagStorage(
  private val rxSharedPreferences: RxSharedPreferences,
) : Loader {

  /**
   * Each access builds a fresh Preference object over the same stored key instead of caching one.
   */
  val monthlyPassAboutExpireNotifSkipped: Preference<Boolean>
    get() = rxSharedPreferences.getBoolean(
      "monthly_pass_about_expire_notif_skipped",
      false
    )

  val monthlyTicketEarnedNotifSkipped: Preference<Boolean>
    get() = rxSharedPreferences.getBoolean(
      "monthly_ticket_earned_notif_skipped",
      false
    )

  override suspend fun purge() {
    withContext(Dispatchers.IO) {
      monthlyTicketEarnedNotifSkipped.delete()
      monthlyPassAboutExpireNotifSkipped.delete()
    }
  }
}
