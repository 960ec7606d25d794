/*
 * Checks Google Play Services availability and, when asked to, leads the user through an update
 * dialog and the Play Store before checking again. isAvailable shares one cached check per prompt
 * flag, and checkAvailability turns the availability code into a LocationPrompt. openPlayStore
 * launches the store, and awaitResolution re-checks once an activity result with this class's
 * request code comes back.
 */
package app.location

import app.result.ActivityResult
import app.result.ActivityResultProvider
import app.core.Clock2
import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

open class PlayServicesResolver(
  private val activity: Activity,
  private val activityResultProvider: ActivityResultProvider,
  private val googleApiAvailability: GoogleApiAvailability,
  private val playServiceDialog: PlayServicesDialog,
  private val uri: Clock2
) {

  /**
   * One cached stream per prompt flag, kept for the resolver's lifetime once it is built.
   */
  private var cachedPromptResult: Observable<LocationPrompt>? = null
  private var cachedResult: Observable<LocationPrompt>? = null

  /**
   * The first call for a flag builds a check shared through replay(1).refCount(), and later calls
   * with the same flag reuse it. Subscribers therefore share one check, and while it is connected
   * a late subscriber gets the last prompt.
   */
  internal open fun isAvailable(promptUserIfPossible: Boolean): Observable<LocationPrompt> {
    return if (promptUserIfPossible) {
      cachedPromptResult ?: checkAvailability(promptUserIfPossible = promptUserIfPossible)
        .replay(1)
        .refCount()
        .also { cachedPromptResult = it }
    } else {
      cachedResult ?: checkAvailability(promptUserIfPossible = promptUserIfPossible)
        .replay(1)
        .refCount()
        .also { cachedResult = it }
    }
  }

  /**
   * The store intent is fired as soon as this is called, not on subscription; the returned stream
   * only waits for the result.
   */
  internal fun openPlayStore(registerOnResult: Boolean): Observable<LocationPrompt> {
    activity.startActivityForResult(
      Intent(
        Intent.ACTION_VIEW, uri.parse(
          "market://details?id=com.google.android.gms"
        )
      ), PLAY_SERVICE_INSTALL_REQUEST_CODE
    )
    return awaitResolution(promptUserIfPossible = registerOnResult)
  }

  /**
   * Worked cases: SUCCESS gives SUCCESS. SERVICE_VERSION_UPDATE_REQUIRED without prompting gives
   * PLAY_SERVICES_OUTDATED; with prompting it shows the update dialog and, if that emits true,
   * opens the store and waits. Another resolvable code shows the not-supported dialog or gives
   * PLAY_SERVICES_NOT_AVAILABLE. A code the user cannot resolve gives UNKNOWN_STATE.
   */
  private fun checkAvailability(promptUserIfPossible: Boolean): Observable<LocationPrompt> =
    Observable
      .fromCallable { googleApiAvailability.isGooglePlayServicesAvailable(activity) }
      .switchMap { availability ->
        when (availability) {
          ConnectionResult.SUCCESS -> Observable.just(LocationPrompt.SUCCESS)
          else -> when {
            googleApiAvailability.isUserResolvableError(availability!!) -> {
              when {
                availability == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> {
                  if (promptUserIfPossible) {
                    // Accepting the dialog re-checks with prompting on, so a still-outdated result
                    // shows the dialog again.
                    playServiceDialog.showUpdateDialog()
                      .switchMap { registerOnResult ->
                        if (registerOnResult) openPlayStore(registerOnResult = true)
                        else Observable.just(LocationPrompt.PLAY_SERVICES_OUTDATED)
                      }
                  } else
                    Observable.just(LocationPrompt.PLAY_SERVICES_OUTDATED)
                }
                promptUserIfPossible -> playServiceDialog.showNotSupportedDialog()
                else -> Observable.just(LocationPrompt.PLAY_SERVICES_NOT_AVAILABLE)
              }
            }
            else -> Observable.just(LocationPrompt.UNKNOWN_STATE)
          }
        }
      }

  /**
   * switchMap drops an earlier re-check when another matching result arrives. If five minutes pass
   * without a first emission, PLAY_SERVICES_OUTDATED is emitted instead.
   */
  private fun awaitResolution(promptUserIfPossible: Boolean): Observable<LocationPrompt> =
    activityResultProvider.activityResults()
      .filter(this::isRequestCodeMatch)
      .switchMap {
        // Re-checks with the same prompt flag the resolution started with. The timeout's never()
        // selector leaves every later emission without a time limit.
        checkAvailability(promptUserIfPossible)
      }
      .timeout(
        Observable.timer(5, TimeUnit.MINUTES),
        Function<LocationPrompt, Observable<Long>> { Observable.never() },
        Observable.just(LocationPrompt.PLAY_SERVICES_OUTDATED)
      )

  /**
   * Activity results with any other request code are ignored.
   */
  private fun isRequestCodeMatch(result: ActivityResult): Boolean =
    result.requestCode == PLAY_SERVICE_INSTALL_REQUEST_CODE

  companion object {
    /**
     * Passed to startActivityForResult and matched against the activity results that come back.
     */
    private const val PLAY_SERVICE_INSTALL_REQUEST_CODE = 4815
  }
}
