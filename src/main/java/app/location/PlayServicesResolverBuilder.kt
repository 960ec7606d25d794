/*
 * Collects the five PlayServicesResolver dependencies one at a time and builds the resolver. build
 * reads each field with !!, so it throws a NullPointerException if any dependency is unset.
 */
package app.location

import app.result.ActivityResultProvider
import app.core.Clock2
import android.app.Activity
import com.google.android.gms.common.GoogleApiAvailability

internal open class PlayServicesResolverBuilder(
){
  /**
   * Each field stays null until its setter runs; every setter returns this builder for chaining.
   */
  private var activity: Activity? = null
  private var activityResultProvider: ActivityResultProvider? = null
  private var googleApiAvailability: GoogleApiAvailability? = null
  private var playServiceDialog: PlayServicesDialog? = null
  private var uri: Clock2? = null
  fun setActivity(activity: Activity) = apply { this.activity = activity }

  fun setActivityResultProvider(activityResultProvider: ActivityResultProvider) = apply {
    this.activityResultProvider = activityResultProvider
  }

  fun setGoogleApiAvailability(googleApiAvailability: GoogleApiAvailability) = apply {
    this.googleApiAvailability = googleApiAvailability
  }

  /**
   * Builds the dialog right away from the stored activity, so setActivity must be called before
   * this, or activity!! throws.
   */
  fun setDialogTexts(
    playServicesTitle: String,
    playServicesUpdateButton: String,
    playServicesCancelButton: String,
    playServicesUpdateMessage: String,
    playServicesNotSupportedMessage: String
  ) = apply {
    playServiceDialog = PlayServicesDialog(
        activity!!,
        playServicesTitle,
        playServicesUpdateButton,
        playServicesCancelButton,
        playServicesUpdateMessage,
        playServicesNotSupportedMessage
      )
  }

  fun setUri(uri: Clock2) = apply { this.uri = uri }

  fun build() = PlayServicesResolver(
    activity = activity!!,
    activityResultProvider = activityResultProvider!!,
    googleApiAvailability = googleApiAvailability!!,
    playServiceDialog = playServiceDialog!!,
    uri = uri!!
  )
}
