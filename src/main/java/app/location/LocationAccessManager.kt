/*
 * Runs the location-access flow for one Activity as RxJava streams of LocationPrompt values,
 * checking Play Services availability, then fine-location permission, then the device location
 * setting. When shouldPrompt is true, a failing step can show a non-cancelable AlertDialog. Its
 * button choice goes into an emitter and is switchMapped into the next step: a permission request,
 * the app details screen or the location source settings screen. Settings screens are started for
 * result with codes 5918 and 9517, and awaitSettingsResult picks the result up to run the check
 * again. The only mutable state is the dialog field, shared between the enable-location dialog and
 * checkLocationAndSettings.
 */
package app.location

import android.Manifest.permission
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.location.LocationPrompt.LOCATION_NOT_ENABLED
import app.location.LocationPrompt.LOCATION_PERMISSION_DENIED
import app.location.LocationPrompt.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN
import app.location.LocationPrompt.LOCATION_PERMISSION_NEVER_REQUESTED
import app.location.LocationPrompt.SUCCESS
import app.location.LocationPrompt.UNKNOWN_STATE
import app.location.PermissionProvider.PermissionStatus
import app.result.ActivityResultProvider
import app.core.Clock2

/**
 * Each nullable text parameter overrides the matching dialog text. When it is null, the string is
 * read from UpdateStrings resources once during construction, so the Activity's resources must be
 * usable when the manager is built.
 */
class LocationAccessManager(
    private val activity: Activity,
    private val activityResultProvider: ActivityResultProvider,
    private val permissionProvider: PermissionProvider,
    private val playServiceManager: PlayServicesResolver,
    private val uri: Clock2,
    locationPermissionPromptMessage: String? = null,
    locationPermissionPromptAskAgainButton: String? = null,
    locationPermissionPromptCancelButton: String? = null,
    locationEnablePromptMessage: String? = null,
    locationPermissionPromptDeniedEarlierMessage: String? = null,
    locationPermissionPromptPermissionSettingsButton: String? = null,
    locationEnablePromptButton: String? = null,
) : AppUpdateFlow {
    override fun openAppSettingsForPermission(shouldPrompt: Boolean): Observable<LocationPrompt> {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = uri.fromParts("package", activity.packageName, null)
        }

        // Request code 5918 must match the filter in awaitSettingsResult, which maps a 5918 result
        // back to checkFineLocationPermission.
        activity.startActivityForResult(intent, 5918)

        return awaitSettingsResult(shouldPrompt)
    }

    /**
     * Set only by sharedLocationEnabled, cleared when that stream is disposed, and dismissed by
     * checkLocationAndSettings when location is reported enabled.
     */
    private var dialog: AlertDialog? = null

    /**
     * These texts are resolved eagerly, so later resource changes are not picked up by an existing
     * manager.
     */
    private val permissionMessage: String = locationPermissionPromptMessage ?: activity.resources.getString(UpdateStrings.locationPermissionPromptMessage)
    private val permissionDeniedEarlierMessage: String = locationPermissionPromptDeniedEarlierMessage ?: activity.resources.getString(UpdateStrings.locationPermissionPromptDeniedEarlierMessage)
    private val askAgainButton: String = locationPermissionPromptAskAgainButton ?: activity.resources.getString(UpdateStrings.locationPermissionPromptAskAgainButton)
    private val cancelButton: String = locationPermissionPromptCancelButton ?: activity.resources.getString(UpdateStrings.locationPermissionPromptCancelButton)
    private val permissionSettingsButton: String = locationPermissionPromptPermissionSettingsButton ?: activity.resources.getString(UpdateStrings.locationPermissionPromptPermissionSettingsButton)
    private val enableLocationButton: String = locationEnablePromptButton ?: activity.resources.getString(UpdateStrings.locationEnablePromptButton)
    private val enableLocationMessage: String = locationEnablePromptMessage ?: activity.resources.getString(UpdateStrings.locationEnablePromptMessage)

    /**
     * Emits whether location is enabled now and again on every provider change.
     * Dismisses the enable-location dialog once location is enabled.
     */
    override fun checkLocationAndSettings(): Observable<LocationPrompt> =
        concatLocationEnabled().switchMap { locationEnabled ->
            if (locationEnabled) {
                Observable.just(SUCCESS)
            } else {
                Observable.just(LOCATION_NOT_ENABLED)
            }
        }
            .doOnNext {
                // Dismissing here fires the dialog's dismiss listener in sharedLocationEnabled,
                // which completes its emitter, so an enable dialog left open closes once location
                // turns on by any route.
                if (it == SUCCESS) {
                    dialog?.let { dialog -> if (dialog.isShowing) dialog.dismiss() }
                }
            }

    /**
     * The positive and negative buttons emit true or false and dismissal completes the stream.
     * With setCancelable(false), only a button closes the dialog.
     */
    private fun promptLocationPermission(shouldPrompt: Boolean): Observable<LocationPrompt> =
        Observable.create<Boolean> { booleanEmitter ->
            activity.runOnUiThread {
                AlertDialog.Builder(activity)
                    .setMessage(permissionMessage)
                    .setPositiveButton(askAgainButton) { _, _ ->
                        booleanEmitter.onNext(true)
                    }
                    .setNegativeButton(cancelButton) { _, _ ->
                        booleanEmitter.onNext(false)
                    }
                    .setOnDismissListener {
                        booleanEmitter.onComplete()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
            .switchMap { permissionConfirmed ->
                if (permissionConfirmed) {
                    // Confirming asks the system again, so with shouldPrompt true a repeated
                    // denial returns DENIED and this dialog is shown again.
                    requestLocationPermission(shouldPrompt)
                } else {
                    Observable.just(LOCATION_PERMISSION_DENIED)
                }
            }

    /**
     * The same dialog pattern as promptLocationPermission, but the positive choice leads to the
     * app details settings screen rather than a system request.
     */
    private fun promptPermissionSettings(shouldPrompt: Boolean): Observable<LocationPrompt> =
        Observable.create<Boolean> { booleanEmitter ->
            activity.runOnUiThread {
                AlertDialog.Builder(activity)
                    .setMessage(permissionDeniedEarlierMessage)
                    .setPositiveButton(permissionSettingsButton) { _, _ ->
                        booleanEmitter.onNext(true)
                    }
                    .setNegativeButton(cancelButton) { _, _ ->
                        booleanEmitter.onNext(false)
                    }
                    .setOnDismissListener {
                        booleanEmitter.onComplete()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
            .switchMap { permissionConfirmed ->
                if (permissionConfirmed) {
                    openAppSettingsForPermission(shouldPrompt)
                } else {
                    Observable.just(LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN)
                }
            }

    /**
     * fromCallable defers the read to subscription time, so every subscription and every
     * provider-change broadcast gets a fresh value.
     */
    private fun locationEnabledSingle(): Observable<Boolean> = Observable.fromCallable { isLocationEnabled() }

    /**
     * The cancellable is set before the receiver is registered, so disposing the stream
     * unregisters it. subscribeOn the main thread makes registration happen there.
     */
    private fun locationProviderChanges(): Observable<Boolean> = Observable.create<Intent> {
        val receiver = LocationProviderReceiver(observer = it)

        it.setCancellable {
            activity.unregisterReceiver(receiver)
        }

        activity.registerReceiver(
            receiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )
    }
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
            // The broadcast Intent's content is ignored; each broadcast only triggers a new read
            // of the location mode.
            locationEnabledSingle()
        }

    /**
     * The first source emits the current state and completes, and only then does concat subscribe
     * to broadcasts. The result starts with a value at once and does not complete by itself.
     */
    private fun concatLocationEnabled() = Observable.concat(
        locationEnabledSingle(),
        locationProviderChanges()
    )

    /**
     * The filter and switchMap take the result's first component as its request code. If no
     * matching result arrives within 5 minutes, the stream switches to emitting UNKNOWN_STATE. The
     * per-item indicator is never(), so once a result has passed, no further timeout applies.
     */
    private fun awaitSettingsResult(shouldPrompt: Boolean) = activityResultProvider
        .activityResults()
        .filter { (requestCode) ->
            // Since we're spawning lots of intents, we do not know from which
            // this result appeared. We just filter all other irrelevant results.
            requestCode == 9517 || requestCode == 5918
        }
        .switchMap { (requestCode) ->
            when (requestCode) {
                // checkLocationAndSettings keeps emitting on provider changes, so this inner
                // stream stays live. For example, the user returns with location off and
                // shouldPrompt true: the enable dialog reappears, and turning location on later
                // emits SUCCESS.
                9517 -> checkLocationAndSettings().switchMap { locationAndSettingsState ->
                    if (locationAndSettingsState == SUCCESS) {
                        Observable.just(SUCCESS)
                    } else if (shouldPrompt) {
                        sharedLocationEnabled(shouldPrompt)
                    } else {
                        Observable.just(LOCATION_NOT_ENABLED)
                    }
                }
                5918 -> checkFineLocationPermission(shouldPrompt)
                else -> checkFineLocationPermission(shouldPrompt)
            }
        }
        .timeout<Long, Long>(Observable.timer(5L, TimeUnit.MINUTES), { Observable.never<Long>() }, Observable.just(UNKNOWN_STATE))

    override fun openLocationSettings(shouldPrompt: Boolean): Observable<LocationPrompt> {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Request code 9517 must match the filter in awaitSettingsResult, which maps it to a fresh
        // location check.
        activity.startActivityForResult(intent, 9517)

        return awaitSettingsResult(shouldPrompt)
    }

    /**
     * Confirming reopens location settings, which can lead back here through awaitSettingsResult,
     * so the user can loop until location is enabled or they cancel. publish().refCount() shares
     * one dialog among concurrent subscribers of the same returned Observable, and the dialog is
     * torn down when the last one disposes.
     */
    private fun sharedLocationEnabled(shouldPrompt: Boolean): Observable<LocationPrompt> =
        Observable.create<Boolean> { booleanEmitter ->
            booleanEmitter.setCancellable {
                // On disposal the dialog is dismissed and the reference is cleared.
                activity.runOnUiThread {
                    this.dialog?.let { shown -> if (shown.isShowing) shown.dismiss() }
                    this.dialog = null
                }
            }
            // The dialog is built on the UI thread and stored in the field so the cancellable and
            // checkLocationAndSettings can dismiss it.
            activity.runOnUiThread {
                dialog = AlertDialog.Builder(activity)
                    .setMessage(enableLocationMessage)
                    .setPositiveButton(enableLocationButton) { _, _ ->
                        booleanEmitter.onNext(true)
                    }
                    .setNegativeButton(cancelButton) { _, _ ->
                        booleanEmitter.onNext(false)
                    }
                    .setOnDismissListener {
                        booleanEmitter.onComplete()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
            .switchMap { askedAndShouldPrompt ->
                if (askedAndShouldPrompt) {
                    openLocationSettings(shouldPrompt)
                } else {
                    Observable.just(LOCATION_NOT_ENABLED)
                }
            }
            .publish()
            .refCount()

    /**
     * Check if location permission is granted for application
     *
     * @param shouldPrompt If set to false it will not automatically ask user to change
     * permission levels
     */
    private fun checkFineLocationPermission(shouldPrompt: Boolean): Observable<LocationPrompt> =
        permissionProvider
            .permissionStatus(permission.ACCESS_FINE_LOCATION)
            .switchMap {
                // With shouldPrompt false, each status maps directly to its LocationPrompt. With
                // it true, DENIED shows an explanation dialog first, DENIED_WITH_NEVER_ASK_AGAIN
                // points the user to app settings, and NEVER_REQUESTED goes straight to the system
                // request.
                when (it) {
                    PermissionStatus.GRANTED -> Observable.just(SUCCESS)

                    PermissionStatus.DENIED -> {
                        if (shouldPrompt) {
                            promptLocationPermission(shouldPrompt)
                        } else {
                            Observable.just(LOCATION_PERMISSION_DENIED)
                        }
                    }

                    PermissionStatus.DENIED_WITH_NEVER_ASK_AGAIN ->  {
                        if (shouldPrompt) {
                            promptPermissionSettings(shouldPrompt)
                        } else {
                            Observable.just(LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN)
                        }
                    }

                    PermissionStatus.NEVER_REQUESTED ->  {
                        if (shouldPrompt) {
                            requestLocationPermission(shouldPrompt)
                        } else {
                            Observable.just(LOCATION_PERMISSION_NEVER_REQUESTED)
                        }

                    }
                }
            }

    private fun isLocationEnabled(): Boolean {
        // If the setting is missing, getInt returns the supplied default, LOCATION_MODE_OFF, so
        // the device counts as disabled.
        val locationMode: Int = Settings.Secure.getInt(
            activity.applicationContext.contentResolver,
            Settings.Secure.LOCATION_MODE,
            Settings.Secure.LOCATION_MODE_OFF
        )
        // Any mode other than off, such as battery saving or high accuracy, counts as enabled.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    /**
     * Forwards every PROVIDERS_CHANGED broadcast to the emitter until the cancellable in
     * locationProviderChanges unregisters it.
     */
    private class LocationProviderReceiver(private val observer: ObservableEmitter<Intent>) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            observer.onNext(intent)
        }
    }

    /**
     * The checks run in order, and each switchMap drops the later steps whenever an earlier step
     * emits a new value. Any non-SUCCESS value from an earlier step is passed through unchanged.
     */
    override fun observeLocationState(shouldPrompt: Boolean): Observable<LocationPrompt> =
        playServiceManager.isAvailable(shouldPrompt).switchMap {
            when (it) {
                SUCCESS -> replayPermissionState(shouldPrompt).switchMap { permissionState ->
                    when (permissionState) {
                        SUCCESS -> checkLocationAndSettings().switchMap { locationState ->
                            when (locationState) {
                                SUCCESS -> Observable.just(SUCCESS)
                                else -> {
                                    if (shouldPrompt) {
                                        // Only non-success outcomes of the enable dialog pass,
                                        // each reported as LOCATION_NOT_ENABLED. Success arrives
                                        // from the outer checkLocationAndSettings: its SUCCESS
                                        // makes switchMap dispose this dialog stream, which
                                        // dismisses the dialog.
                                        sharedLocationEnabled(shouldPrompt).filter { enableLocation -> enableLocation != SUCCESS }.map { LOCATION_NOT_ENABLED }
                                    } else {
                                        Observable.just(LOCATION_NOT_ENABLED)
                                    }
                                }
                            }
                        }

                        else -> Observable.just(permissionState)
                    }

                }

                else -> Observable.just(it)
            }
        }

    /**
     * replay(1) lets a late subscriber to the same instance get the latest permission state
     * without a new check. refCount disconnects the upstream when all subscribers have disposed.
     */
    override fun replayPermissionState(shouldPrompt: Boolean): Observable<LocationPrompt> =
        checkFineLocationPermission(shouldPrompt).replay(1).refCount()

    /**
     * Fine and coarse location are requested together under
     * LocationRequestCodes.PERMISSION_REQUEST, and the returned status is handled like
     * checkFineLocationPermission. With shouldPrompt true, a NEVER_REQUESTED result leads to
     * another request.
     */
    override fun requestLocationPermission(shouldPrompt: Boolean): Observable<LocationPrompt> =
        permissionProvider.requestPermissions(
            LocationRequestCodes.PERMISSION_REQUEST,
            *locationPermissions
        ).switchMap {
            when (it) {
                PermissionStatus.GRANTED -> Observable.just(SUCCESS)
                PermissionStatus.DENIED -> {
                    if (shouldPrompt) {
                        promptLocationPermission(shouldPrompt)
                    } else {
                        Observable.just(LOCATION_PERMISSION_DENIED)
                    }
                }

                PermissionStatus.DENIED_WITH_NEVER_ASK_AGAIN -> {
                    if (shouldPrompt) {
                        promptPermissionSettings(shouldPrompt)
                    } else {
                        Observable.just(LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN)
                    }
                }


                PermissionStatus.NEVER_REQUESTED -> {
                    if (shouldPrompt) {
                        requestLocationPermission(shouldPrompt)
                    } else {
                        Observable.just(LOCATION_PERMISSION_NEVER_REQUESTED)
                    }
                }
            }
        }

    companion object {
        /**
         * Both permissions are passed as one vararg request in requestLocationPermission, but only
         * fine location is checked in checkFineLocationPermission.
         */
        private val locationPermissions = arrayOf(
            permission.ACCESS_FINE_LOCATION,
            permission.ACCESS_COARSE_LOCATION
        )
    }
}
