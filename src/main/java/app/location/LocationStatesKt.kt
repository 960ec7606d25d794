/*
 * Converts each LocationPrompt to its LocationState one to one, and holds the package logger used
 * by the coordinator's error path.
 */
package app.location

import app.location.LocationPrompt.*
import app.location.LocationSettingsChecker.LocationState.FailureState.*
import app.location.LocationSettingsChecker.LocationState.Success
import app.location2.LocationProvider
import mu.KotlinLogging

/**
 * The when has no else branch, so adding a LocationPrompt value fails to compile until it is
 * mapped here.
 */
fun LocationPrompt.toLocationState(locationProvider: LocationProvider) = when (this) {
  SUCCESS -> Success(locationProvider)
  PLAY_SERVICES_OUTDATED -> PlayServicesOutdated
  PLAY_SERVICES_NOT_AVAILABLE -> PlayServicesNotAvailable
  LOCATION_PERMISSION_NEVER_REQUESTED -> PermissionNeverRequested
  LOCATION_PERMISSION_DENIED -> PermissionDenied
  LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN -> PermissionDeniedNeverAskAgain
  LOCATION_NOT_ENABLED -> LocationNotEnabled
  UNKNOWN_STATE -> UnknownState
}

val logger = KotlinLogging.logger {}
