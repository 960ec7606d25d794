/*
 * Binds an OTP-and-password screen to an MVI store. View input becomes OtpEvent values pushed into
 * a relay that actionStream exposes. AuthState values come back through getDisposer to
 * renderState, and OtpEffect values come back through effectReaction to renderEffect and
 * OtpNavigation. Every view subscription is made in init and added to the given
 * CompositeDisposable, so disposing it stops them all and hides the keyboard. The updatingOtp and
 * updatingPassword flags are shared between renderState and the text-change streams, so text
 * written by the renderer is not sent back as a user edit.
 */
package app.otp3

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import app.common.CommonIds
import app.mvi.Screen
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.mvi.UiBinder
import app.nav.NavIds
import app.ui.binding2.DualFieldBinding
import design.AppColors
import app.ui3.obtainLoadingView
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo

class OtpPresenter(
  private val binding: DualFieldBinding,
  private val navigation: OtpNavigation,
  private val email: String,
  private val compositeDisposable: CompositeDisposable
) : Screen<AuthState, OtpEvent, OtpEffect> {

  /**
   * A PublishRelay keeps no last value, so events accepted before the store subscribes to
   * actionStream are lost.
   */
  private val eventRelay: Relay<OtpEvent> = PublishRelay.create()
  override fun actionStream(): Observable<OtpEvent> = eventRelay
  /**
   * True only while renderState writes the OTP field, so the OTP text stream drops that write.
   */
  private var updatingOtp = false
  private val root = binding.root
  private val context = root.context
  /**
   * Loading indicator whose visibility renderState sets from isLoading.
   */
  private val snackbar = root.obtainLoadingView(loadingInProgressAnnouncement = context.getString(CommonIds.loadingText), loadingCompletedAnnouncement = "")
  private var updatingPassword = false


  override fun effectReaction(): Function<Observable<OtpEffect>, Disposable> = effectReactor

  /**
   * Calls UiBinder.uiReaction on each invocation, with renderState as the reaction for every
   * AuthState.
   */
  override fun getDisposer(): Function<Observable<AuthState>, Disposable> = UiBinder.uiReaction { renderState(it) }

  init {

    // The toolbar back arrow calls navigation.onDismiss directly instead of emitting an event.
    binding.toolbar.apply {
      setNavigationIcon(AppColors.navigationIcon)
      setTitle(CommonIds.otpTitle)
    }.navigationClicks().subscribe { dismissScreen(it) }.addTo(compositeDisposable)

    binding.label.text = context.getString(CommonIds.authOtpLabel, email)
    binding.firstInput.requestFocus()
    // This stream never emits; it exists so that disposing compositeDisposable runs doOnDispose
    // and hides the keyboard.
    Observable.never<Any>()
      .doOnDispose { clearOtpFocus(binding) }
      .subscribe()
      .addTo(compositeDisposable)

    // RxBinding emits the current text on subscribe, so the initial field text is also sent as
    // OnOtpChanged. Repeats are dropped, and so are changes made while updatingOtp is set.
    binding.firstInput.textChanges()
      .map { it.let(::normalizeOtp) }
      .publish()
      .refCount()
      .distinctUntilChanged()
      .filter { !updatingOtp }
      .subscribe { emitOtpChanged(it) }
      .addTo(compositeDisposable)

    // Same pipeline for the password field, guarded by updatingPassword.
    binding.secondInput.textChanges()
      .map { it.let(::normalizePassword) }
      .publish()
      .refCount()
      .distinctUntilChanged()
      .filter { !updatingPassword }
      .subscribe { emitPasswordChanged(it) }
      .addTo(compositeDisposable)

    // In resetOtpAndResend the cleared field reaches the OTP stream as a normal edit before
    // ResendOtp is emitted.
    binding.firstButton.clicks()
      .subscribe {
        resetOtpAndResend()
      }
      .addTo(compositeDisposable)

    // Enter key, IME Done and a button tap all emit Submit. The two keyboard paths also require
    // the submit button to be enabled.
    Observable.merge(
      binding.secondInput.keys { isSubmitKey(it) }
        .filter { binding.secondButton.isEnabled },

      binding.secondInput.editorActionEvents { isImeDoneAction(it) }
        .filter { binding.secondButton.isEnabled },

      binding.secondButton.clicks()
    )
      .map { }
      .subscribe { emitSubmit() }
      .addTo(compositeDisposable)
  }

  // Built once, after the view subscriptions above are in place
  private val effectReactor: Function<Observable<OtpEffect>, Disposable> =
    UiBinder.uiReaction { renderEffect(it) }

  private fun normalizePassword(it: CharSequence) = it.orEmptyString()

  private fun emitPasswordChanged(it: String) {
    eventRelay.accept(OtpEvent.OnPasswordChanged(it))
  }

  /**
   * The order is: clear the OTP field, emit ResendOtp with this screen's email, then navigate
   * through the NavController found from the root view.
   */
  private fun resetOtpAndResend() {
    binding.firstInput.setText("")
    emitResendOtp()
    binding.root.findNavController().navigate(NavIds.resendOtpDestination)
  }

  private fun emitResendOtp() {
    eventRelay.accept(OtpEvent.ResendOtp(email))
  }

  private fun dismissScreen(it: Unit) {
    navigation.onDismiss()
  }

  private fun isImeDoneAction(it: TextViewEditorActionEvent): Boolean {
    return it.actionId == EditorInfo.IME_ACTION_DONE
  }

  private fun isSubmitKey(it: KeyEvent) = it.isEnterKey()

  private fun emitSubmit() {
    eventRelay.accept(OtpEvent.Submit(email))
  }

  private fun clearOtpFocus(binding: DualFieldBinding) {
    binding.firstInput.hideSoftKeyboard()
  }

  private fun normalizeOtp(it: CharSequence) = it.orEmptyString()

  private fun emitOtpChanged(it: String) {
    eventRelay.accept(OtpEvent.OnOtpChanged(it))
  }

  /**
   * Dismissed goes to onDismissed, which differs from the onDismiss used by the toolbar. Each
   * NavigationEffect maps to the OtpNavigation method of matching name.
   */
  private fun renderEffect(effect: OtpEffect) {
    LogHolder.logger.debug { "effect: $effect" }
    when (effect) {
      OtpEffect.Dismissed -> navigation.onDismissed()
      is OtpEffect.NavigationEffect -> when (effect) {
        OtpEffect.NavigationEffect.OpenInbox -> navigation.openInbox()
        OtpEffect.NavigationEffect.OpenLogin -> navigation.openLogin()
        OtpEffect.NavigationEffect.OpenHelp -> navigation.openHelp()
        OtpEffect.NavigationEffect.OpenSupport -> navigation.openSupport()
        OtpEffect.NavigationEffect.Close -> navigation.close()
        OtpEffect.NavigationEffect.Done -> navigation.done()
      }
    }
  }

  /**
   * Any state other than AuthState.Content throws ClassCastException here.
   */
  private fun renderState(state: AuthState) {
    LogHolder.logger.debug { "state: $state" }
    val views = binding
    val s = state as AuthState.Content
    // The field is rewritten only when the state OTP is non-empty and differs from it. For
    // example, state "1234" with field "12" sets "1234" and puts the cursor at 4 if the field is
    // focused. An empty state OTP never clears the field.
    if (s.otp.isNotEmpty() && views.firstInput.text.toString() != s.otp) {
      // setText notifies text watchers synchronously, so raising the flag around it makes the OTP
      // stream drop this echo.
      updatingOtp = true
      views.firstInput.setText(s.otp)
      if (views.firstInput.hasFocus()) {
        views.firstInput.setSelection(views.firstInput.text?.length ?: 0)
      }
      updatingOtp = false
    }
    // Same rule and echo guard for the password field.
    if (s.password.isNotEmpty() && views.secondInput.text.toString() != s.password) {
      updatingPassword = true
      views.secondInput.setText(s.password)
      if (views.secondInput.hasFocus()) {
        views.secondInput.setSelection(views.secondInput.text?.length ?: 0)
      }
      updatingPassword = false
    }
    // The loading view tracks s.isLoading and hides again once loading is false.
    if (s.isLoading) views.secondInput.hideSoftKeyboard()
    snackbar.isVisible = s.isLoading
    // Both errors are set or cleared on every render, so they always follow the latest flags.
    if (s.shouldShowOtpError) {
      views.firstInputLayout.error = context.getString(CommonIds.otpError)
    } else views.firstInputLayout.error = null
    if (s.shouldShowPasswordError) {
      views.secondInputLayout.error = context.getString(CommonIds.passwordError)
    } else views.secondInputLayout.error = null

  }
}
