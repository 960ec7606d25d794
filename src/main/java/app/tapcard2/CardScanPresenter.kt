/*
 * Drives a card-scanning camera screen. The init block wires the toolbar and buttons and
 * subscribes to the camera scanner's state stream. Scanner states toggle the permission group,
 * report camera start failures, and on each scan vibrate and push a CameraScan result into
 * intentSubject, which is exposed as actionStream. Content states fill the toolbar and texts,
 * while add-card effects either open titled dialogs whose positive button asks the scanner for
 * camera permission again, or call onSuccess on the navigation listener. A permission retry goes
 * through promptCameraPermission, and the scanner is asked again only when that prompt reports a
 * grant.
 */
package app.tapcard2

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.tapcard2.TapCardCameraScanner.ScannerState
import app.ui3.obtainConstraintLoadingView
import androidx.core.content.ContextCompat
import confirmation.DialogListener
import confirmation.Dialogs
import playerbinding.CameraScreenBinding
import design.AppColors
import design.ColorIds
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import com.jakewharton.rxrelay2.Relay
import java.io.IOException

internal class CardScanPresenter(
  private val binding: CameraScreenBinding,
  private val selreTorNavigation: DialogListener,
  private val onManualEntryClicked: () -> Unit,
  private val dialog: Dialogs,
  private val cameraScanner: TapCardCameraScanner,
  private val compositeDisposable: CompositeDisposable,

  /** Function that triggers the runtime permissions flow.  */
  private val promptCameraPermission: (
    /* resultHandler: */ (Boolean) -> Unit
  ) -> Unit
) : Screen {
  /**
   * Carries scan results out of the presenter; the accept call in handleScannerState is the only
   * producer here, and actionStream exposes this same instance.
   */
  private val intentSubject: Relay<CameraScanResult> = Relay.create()
  override val actionStream: Observable<CameraScanResult> = intentSubject
  /**
   * Taken from the binding root and used for every string lookup, the toolbar color and the
   * vibrator service.
   */
  private val context = binding.root.context
  /**
   * Loading view attached to the root; handleEffect shows it only for Unchanged and hides it for
   * every other effect.
   */
  private val snackbar =
    binding.root.obtainConstraintLoadingView(
      message = context.getString(ResourceIds.loadingMessage),
      viewName = ""
    )

  init {
      // State handling begins as soon as the presenter is constructed; each emitted state is
      // passed through cameraScannerStream into handleScannerState.
      val cameraScannerDisposable: Disposable = cameraScanner.stateObservable
        .subscribe { value -> cameraScannerStream(this::handleScannerState, value) }

      // The subscription joins the injected CompositeDisposable, so ending it is left to whoever
      // owns that container; this class never disposes it.
      compositeDisposable += cameraScannerDisposable
      binding.toolbar
        .setTitleTextColor(ContextCompat.getColor(context, ColorIds.toolbarTitle))
      binding.toolbar
        .setNavigationIcon(AppColors.navigationIcon)
      binding.toolbar
        .setNavigationOnClickListener { onBackClicked(it) }
      // firstButton reruns the runtime permission prompt, while secondButton hands control to the
      // manual-entry callback.
      binding.firstButton.setOnClickListener { onPermissionRetryClicked(it) }
      binding.secondButton.setOnClickListener { onManualEntryClicked(it) }
    }

  /** Handle effects by updating the UI.  */
  override val effectReaction =
    UiBinder.uiReaction<AddCardResult> { effect -> handleEffect(effect) }

  private fun handleEffect(effect: AddCardResult) {
    ScanLogger.logger.debug { describeEffect(effect) }

    // Visibility is set before the when, so an Error effect, for example, first hides the loading
    // view and then opens its dialog.
    snackbar.visibility = if (effect is AddCardResult.Unchanged) View.VISIBLE else View.GONE
    when (effect) {
      is AddCardResult.Error ->
        if (effect.throwable is IOException) {
          showErrorDialog(
            context.getString(ResourceIds.errorTitle),
            context.getString(ResourceIds.networkErrorMessage)
          )
        } else {
          showErrorDialog(
            context.getString(ResourceIds.errorTitle),
            context.getString(ResourceIds.genericErrorMessage)
          )
        }
      AddCardResult.Unchanged -> Unit
      AddCardResult.Loading ->
        showErrorDialog(
          context.getString(ResourceIds.errorTitle),
          context.getString(ResourceIds.genericErrorMessage)
        )
      AddCardResult.Added ->
        showErrorDialog(
          context.getString(ResourceIds.errorTitle),
          context.getString(ResourceIds.genericErrorMessage)
        )
      // On success no dialog is shown; navigation is handed to the listener instead.
      AddCardResult.Succeeded -> selreTorNavigation.onSuccess()
      is AddCardResult.Expired ->
        showErrorDialog(
          context.getString(ResourceIds.expiredTitle),
          context.getString(ResourceIds.expiredMessage, effect.cardName)
        )
      is AddCardResult.BelongsToOtherUser ->
        showErrorDialog(
          context.getString(ResourceIds.otherUserTitle),
          context.getString(ResourceIds.otherUserMessage, effect.cardName)
        )
      is AddCardResult.NotFound ->
        showErrorDialog(
          context.getString(ResourceIds.notFoundTitle),
          context.getString(ResourceIds.notFoundMessage, effect.cardName)
        )
      is AddCardResult.AlreadyExists ->
        showErrorDialog(
          context.getString(ResourceIds.alreadyExistsTitle),
          context.getString(ResourceIds.alreadyExistsMessage, effect.cardName)
        )
      is AddCardResult.AddAttemptLimitExceeded ->
        showErrorDialog(
          context.getString(ResourceIds.attemptLimitTitle),
          context.getString(ResourceIds.attemptLimitMessage, effect.cardName)
        )
      is AddCardResult.ClosedOff ->
        showErrorDialog(
          context.getString(ResourceIds.closedOffTitle),
          context.getString(ResourceIds.closedOffMessage, effect.cardName)
        )
    }
  }

  fun describeEffect(effect: AddCardResult) = "effect: $effect"

  /** Handle state updates by updating the UI.  */
  override val disposer
    get() = UiBinder.uiReaction<CardContentState> { state -> handleState(state) }

  private fun handleState(state: CardContentState) {
    ScanLogger.logger.debug { describeState(state) }

    return when (state) {
      // Empty leaves the toolbar and texts exactly as the last Content state set them.
      CardContentState.Empty -> {
        // Intentionally do nothing.
      }
      is CardContentState.Content -> {
        // All three texts are formatted from the same cardName, each with its own resource.
        binding.toolbar.title =
          context.getString(ResourceIds.contentToolbarTitle, state.cardName)
        binding.statusText.text =
          context.getString(ResourceIds.contentStatusText, state.cardName)
        binding.titleText.text =
          context.getString(ResourceIds.contentTitleText, state.cardName)
      }
    }
  }

  fun describeState(state: CardContentState) = "state: $state"

  // Button action of the error dialogs.
  private fun restartScanner() = cameraScanner.requestCameraPermission()

  // Handle updates to the state of the camera scanner.
  private fun handleScannerState(state: ScannerState) {
    ScanLogger.logger.debug { describeScannerState(state) }

    return when (state) {
      ScannerState.Idle -> {
        // Intentionally do nothing.
      }
      // Starting and PermissionGranted both hide the permission group, so its retry and
      // manual-entry buttons are visible only after PermissionDenied.
      ScannerState.Starting,
      ScannerState.PermissionGranted -> {
        binding.permissionGroup.visibility = View.GONE
      }
      ScannerState.PermissionDenied -> {
        binding.permissionGroup.visibility = View.VISIBLE
      }
      is ScannerState.CameraInitError -> {
        // Unlike showErrorDialog, this dialog has only a dismiss action that does nothing, so no
        // retry is offered after a camera start failure.
        dialog.show(
          title = context.getString(ResourceIds.errorTitle),
          message = context.getString(ResourceIds.cameraInitErrorMessage),
          onDismiss = ::doNothing
        )
        ScanLogger.logger.error(state.throwable) { cameraErrorMessage() }
      }
      is ScannerState.Scanned -> {
        // Each Scanned state vibrates once and emits one CameraScan, so repeated scans of the same
        // barcode produce repeated results.
        vibrate(context)
        intentSubject.accept(CameraScanResult.CameraScan(state.barcode))
      }
    }
  }

  /**
   * Applies the given handler to one value; init passes handleScannerState here for every emission
   * of the scanner stream.
   */
  fun cameraScannerStream(
    handleState: (ScannerState) -> Unit,
    value: ScannerState
  ) {
    handleState(value)
  }

  fun describeScannerState(state: ScannerState) = "cameraScanner.stateStream state=$state"

  fun doNothing() {}

  fun cameraErrorMessage() =
    "Camera initialization error occurred, unable to proceed"

  private fun onBackClicked(view: View) {
    selreTorNavigation.onDismiss()
  }

  private fun onPermissionRetryClicked(view: View) {
    // handlePermissionResult is called back with the outcome once the prompt finishes.
    promptCameraPermission(::handlePermissionResult)
  }

  private fun handlePermissionResult(result: Boolean) {
    ScanLogger.logger.debug { describePermissionResult(result) }

    return when (result) {
      // Only a granted result asks the scanner again; a refusal leaves the permission group as it
      // is.
      true -> cameraScanner.requestCameraPermission()
      false -> {
        // Intentionally do nothing.
      }
    }
  }

  fun describePermissionResult(result: Boolean) =
    "camera permission" + "Retry promptCameraPermission result=$result"

  private fun onManualEntryClicked(view: View) =
    onManualEntryClicked.invoke()

  /**
   * Plays a single vibration of 150 milliseconds at the device's default amplitude.
   */
  fun vibrate(context: Context) {
    (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
      .vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
  }

  fun showErrorDialog(title: String, message: String) {
    // The positive button runs restartScanner, which calls requestCameraPermission on the scanner.
    dialog.show(title = title, message = message, onPositive = ::restartScanner)
  }

}
