/*
 * Turns user actions on a code-verification screen into UserInput actions and renders OtpStatus
 * effects back onto the views. View listeners set up in init push every action into one relay,
 * which actionStream exposes. effectReaction toggles the loading overlay and the keyboard, and
 * sets the code field's error text for each status. getDisposer watches OtpMessage states and can
 * feed an action back into the same relay. All wiring happens during construction, so the
 * listeners are live as soon as the presenter exists.
 */
package app.otp4

import app.databinding.VerificationBinding
import app.ext.disableFocus
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.isAccessibilityEnabled
import app.ext.normalizeTitle
import app.ext.orEmptyString
import app.ext.refocusEditTextDelayed
import app.ext.refocusEditTexts
import app.ext.showSoftKeyboard
import app.image.createAlternatingSpannableForView
import app.mvi.Screen
import app.mvi.UiBinder
import app.otp4.OtpStatus.*
import app.resources.ResourceIds
import app.ui.setCloseNavigation
import android.view.View
import android.view.inputmethod.EditorInfo
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException

internal class VerificationPresenter(
  val binding: VerificationBinding,
  val onOtpValidatedListener: InstanceIdNotifier,
  val toggleFullScreenLoading: (show: Boolean) -> Unit,
  val onBack: () -> Unit,
  val compositeDisposable: CompositeDisposable
) : Screen<OtpMessage, UserInput, OtpStatus> {

  /**
   * A PublishRelay delivers each action only to subscribers present at that moment, so actions
   * sent before actionStream is subscribed are lost.
   */
  private val actionRelay: Relay<UserInput> = PublishRelay.create()
  private val actions: Observable<UserInput> = actionRelay
  private val context = binding.root.context

  override fun actionStream() = actions
  override fun effectReaction() = UiBinder.uiReaction<OtpStatus> {
    logger.debug {
      "effect: $it"
    }

    // Only Idle counts as loading; for example, Validating hides the overlay and brings the
    // keyboard up.
    val isLoading = it is Idle
    toggleFullScreenLoading(isLoading)

    // The keyboard is hidden while loading and shown for every other status except OtpRequested,
    // which handles focus in its own branch below.
    if (isLoading) {
      binding.verificationCode.hideSoftKeyboard()
    } else if (it != OtpRequested) {
      binding.verificationCode.showSoftKeyboard()
    }

    when (it) {
      Idle -> {
      }
      Requesting -> {
        binding.verificationCode.error = context.resources.getString(ResourceIds.otpRequestingError)
      }
      is RequestOtpFailed -> {
        // An IOException maps to the network message, and any other throwable maps to the generic
        // one.
        binding.verificationCode.error = when (it.throwable) {
          is IOException -> context.resources.getString(ResourceIds.errorNetwork)
          else -> context.resources.getString(ResourceIds.errorGeneric)
        }
      }
      Validating -> {
        binding.verificationCode.error = context.resources.getString(ResourceIds.otpValidatingError)
      }
      is ValidateOtpFailed -> {
        binding.verificationCode.error = when (it.throwable) {
          is IOException -> context.resources.getString(ResourceIds.errorNetwork)
          else -> context.resources.getString(ResourceIds.errorGeneric)
        }
      }
      OtpRequested -> {
        binding.verificationCode.run {
          this.disableFocus()
          this.refocusEditTextDelayed()
        }
        onOtpValidatedListener.notifyTarget()
      }
      OtpValidated -> {
        binding.verificationCode.error = context.resources.getString(ResourceIds.otpValidatedError)
      }
      Verified -> {
        binding.verificationCode.error = context.resources.getString(ResourceIds.otpValidatingError)
      }
    }
  }

  override fun getDisposer() = UiBinder.uiReaction<OtpMessage> { state ->
    logger.debug {
      "state: $state"
    }

    when(state) {
      // OtpEmpty loops back as a Confirm action through the same relay, while Content states emit
      // nothing.
      OtpMessage.OtpEmpty -> actionRelay.accept(
          UserInput.Confirm
      )
      is OtpMessage.Content -> {
        // Do nothing
      }
    }
  }

  init {
    binding.toolbar.setCloseNavigation(onClickHandler = ::onBackClicked)

    binding.title.apply {
      // Both lines read the original title, because the argument on the next line is evaluated
      // before the assignment. This keeps the content description plain while the shown text
      // becomes a spannable; a null title counts as empty.
      this.contentDescription = text.orEmptyString().normalizeTitle()
      this.text = createAlternatingSpannableForView(binding.title,
          text.orEmptyString()
      )
    }

    binding.root.refocusEditTexts(binding.title)

    // The keyboard opens on start only when accessibility is off.
    if (!binding.root.context.isAccessibilityEnabled()) {
      binding.verificationCode.showSoftKeyboard()
    }

    with(binding.verificationCode) {

      // Only Enter key events pass this filter, and only IME_ACTION_DONE editor actions pass the
      // next one. Both are mapped to Unit so they share one handler.
      val keys = keys { it.isEnterKey() }
      val editorActions = editorActionEvents { it.isDoneAction() }

      Observable.merge(
          keys, editorActions
      ).map { Unit }.subscribe { requestValidation(it) }

      // textChanges emits the current text on subscribe, so an initial value, possibly empty, is
      // sent at once. Consecutive identical strings are sent only once.
      textChanges().map(CharSequence::orEmptyString).distinctUntilChanged()
          .subscribe { emitCodeChanged(it) }
    }

    binding.resendActivationCode.clicks()
        .subscribe { onResendClicked(it) }
  }

  private fun onBackClicked(v: View?) = onBack()

  private fun onResendClicked(v: Unit) {
    actionRelay.accept(UserInput.Confirm)
  }

  private fun TextViewEditorActionEvent.isDoneAction() = actionId == EditorInfo.IME_ACTION_DONE

  private fun emitCodeChanged(code: String) {
    actionRelay.accept(UserInput.UserInputOtp(code))
  }

  private fun requestValidation(v: Unit) {
    actionRelay.accept(UserInput.Resend)
  }
}
