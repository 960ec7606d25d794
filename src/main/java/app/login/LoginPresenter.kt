/*
 * Drives a login form. It renders LoginState into the two text inputs, their error labels, the
 * submit button and a loading overlay. It turns text edits, submit gestures and single-sign-on
 * button taps into LoginEvent values on one relay. It answers each LoginOutcome by calling a
 * LoginNavigation method. Subscriptions made in the init block are added to the supplied
 * CompositeDisposable, and the updatingEmail and updatingPassword flags are shared between state
 * rendering and the text-change streams so that text written from state is not echoed back as an
 * event.
 */
package app.login

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.design.R as DesignR
import app.ext.findActivity
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityServiceEnabled
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.R
import app.signup.navigation.SignupProfileNavDirection
import app.signup.validation.EmailConfigurationToggle
import app.signup.validation.SsoProvider
import app.sociallogin.R as SocialLoginR
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui.applyEdgeToEdgeInsets
import app.ui.binding2.ExtendedFormBinding
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges

/**
 * emailConfigurationToggle is read only while constructing, to build the single-sign-on buttons,
 * and is not kept as a property.
 */
class LoginPresenter(
  private val binding: ExtendedFormBinding,
  private val analyticsTracker: Tracker,
  private val navigation: LoginNavigation,
  emailConfigurationToggle: EmailConfigurationToggle,
  private val compositeDisposable: CompositeDisposable
) : Screen<LoginState, LoginEvent, LoginOutcome> {

  override fun getDisposer() = UiBinder.uiReaction<LoginState> { state ->
    logger.debug { "state: " + state::class.simpleName }

    when (state) {
      is LoginState.Content -> {
        // The enter-key and done-action streams in init check this flag, so every submit path is
        // gated by hasCredentials.
        binding.fourthButton.isEnabled = state.hasCredentials

        // Text is written only when state holds a non-empty value that differs from the field, so
        // an empty state value never clears what the user typed and an unchanged value leaves the
        // cursor alone.
        if (state.email.isNotEmpty() && binding.firstInput.text.toString() != state.email) {
          // setText fires the text-change listener synchronously, so the flag is raised around it
          // to make the email stream drop that emission.
          updatingEmail = true
          binding.firstInput.setText(state.email)
          updatingEmail = false
          if (binding.firstInput.hasFocus()) {
            binding.firstInput.setSelection(binding.firstInput.text?.length ?: 0)
          }
        }

        if (state.password.isNotEmpty() && binding.secondInput.text.toString() != state.password) {
          // Same echo suppression as for the email, using the password flag.
          updatingPassword = true
          binding.secondInput.setText(state.password)
          updatingPassword = false
          if (binding.secondInput.hasFocus()) {
            binding.secondInput.setSelection(binding.secondInput.text?.length ?: 0)
          }
        }

        if (state.isLoading) {
          binding.secondInput.hideSoftKeyboard()
        }

        loadingView.visibility = if (state.isLoading) View.VISIBLE else View.GONE

        // Every render sets or clears the email error; for MaxLengthExceeded the limit is
        // formatted into the message as text, so a maxLength of 100 becomes the argument "100".
        binding.firstInputLayout.error = when (val error = state.emailError) {
          LoginState.EmailError.EmailEmpty -> context.getString(R.string.email_empty_error)
          is LoginState.EmailError.MaxLengthExceeded -> context.getString(R.string.email_too_long_error, error.maxLength.toString())
          null -> null
        }

        // The error shows only when the state asks for it and the password fails validation; every
        // other combination clears it.
        if (state.shouldShowPasswordError && !state.isPasswordValid) {
          binding.secondInputLayout.error = context.getString(R.string.password_invalid_error)
        } else {
          binding.secondInputLayout.error = null
        }
      }
    }
  }

  override fun effectReaction() = UiBinder.uiReaction<LoginOutcome> { effect ->
    logger.debug { "effect: $effect" }

    // Every outcome except IncorrectEmailOrPassword clears both field errors; for that one the
    // current errors stay visible alongside the message.
    if (effect !is LoginOutcome.LoginFailure.IncorrectEmailOrPassword) {
      binding.firstInputLayout.error = null
      binding.secondInputLayout.error = null
    }

    when (effect) {
      LoginOutcome.LoginSucceeded,
      LoginOutcome.Pending -> {
        navigation.openMfaPrompt()
      }

      is LoginOutcome.LoginFailure -> {
        when (effect) {
          is LoginOutcome.LoginFailure.IncorrectEmailOrPassword -> {
            navigation.showErrorMessage(effect.reason)
          }
          is LoginOutcome.LoginFailure.OtpVerificationRequired -> {
            navigation.openEmailRecovery(effect.email)
          }
          LoginOutcome.LoginFailure.NetworkError -> {
            navigation.openTermsOfUse()
          }
          LoginOutcome.LoginFailure.Timeout -> {
            navigation.openPasswordReset()
          }
          LoginOutcome.LoginFailure.AccountLocked -> {
            navigation.openEmailVerification()
          }
          LoginOutcome.LoginFailure.AccountBlocked -> {
            navigation.openSocialProvider()
          }
          LoginOutcome.LoginFailure.UnsupportedChallenge,
          LoginOutcome.LoginFailure.UnknownError -> {
            navigation.openAccountLocked()
          }
        }
      }

      is LoginOutcome.MissingProfileAttributes -> {
        // Prefills the signup profile with the attributes this outcome carries and asks it to sign
        // in once they are completed, unlike the default direction used by the sign-up button.
        val navDirection = SignupProfileNavDirection(
          signInAfterProfileDetails = true,
          firstName = effect.givenName,
          lastName = effect.familyName,
          zipCode = effect.zipCode,
          msisdn = effect.msisdn
        )
        navigation.openSignupProfile(navDirection)
      }

      LoginOutcome.NotRegistered -> {
        logger.debug { "User must set new password" }
        navigation.onLoginComplete()
      }

      // A cancelled attempt leaves the screen as it is.
      LoginOutcome.Cancelled -> {}
    }
  }

  /**
   * Assigned in init from the root layout; the state reaction shows it only while isLoading is
   * true.
   */
  private val loadingView: LoadingView
  /**
   * Used by both reactions to resolve strings; init shadows it with a local holding the same
   * context.
   */
  private val context = binding.root.context
  /**
   * PublishRelay replays nothing, so only events accepted after something subscribes to
   * actionStream reach that subscriber.
   */
  private val intentRelay: Relay<LoginEvent> = PublishRelay.create()

  override fun actionStream(): Observable<LoginEvent> = intentRelay

  // Set while the inputs are filled from state, so the change is not sent back as an event
  private var updatingEmail: Boolean = false
  private var updatingPassword: Boolean = false

  init {
    val context = binding.root.context
    loadingView = binding.root.obtainConstraintLoadingView(loadingInProgressAnnouncement = context.getString(R.string.login_loading), loadingCompletedAnnouncement = "")

    // Keeps left, top and right padding and replaces only the bottom padding with the bottom
    // inset.
    binding.firstContainer.applyEdgeToEdgeInsets { insets ->
      setPadding(paddingLeft, paddingTop, paddingRight, insets.insetBottom)
    }

    binding.toolbar.run {
      setToolbarTitleRes(R.string.login_title)
      setCloseNavigation { onCloseClicked() }
    }

    binding.thirdButton.setOnClickListener { onSkipClicked() }

    binding.secondInputLayout.endIconContentDescription = context.getString(R.string.password_visibility_toggle)

    binding.firstButton.setOnClickListener { onSignUpClicked() }

    // Replacing the click action changes only the label a screen reader announces; the null
    // command leaves the button's own click handling in place.
    val type = androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK
    ViewCompat.replaceAccessibilityAction(binding.firstButton, type, context.getString(R.string.signup_click_action), null)

    binding.secondButton.setOnClickListener { onForgotPasswordClicked() }

    ViewCompat.replaceAccessibilityAction(binding.secondButton, type, context.getString(R.string.forgot_password_click_action), null)

    // never() emits nothing and never ends, so this subscription exists only for its dispose hook,
    // which hides the keyboard when the composite is disposed or cleared.
    compositeDisposable += Observable.never<Unit>()
      .doOnDispose { binding.firstInput.hideSoftKeyboard() }
      .subscribe()

    // Without an accessibility service the root view takes focus, so neither input is focused when
    // the screen opens; with one, focus is left to the service.
    if (!binding.root.context.isAccessibilityServiceEnabled()) {
      with(binding.root) {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
      }
    }

    // textChanges emits the current text on subscribe and then each edit; distinctUntilChanged
    // runs before the flag filter, so text written from state is still recorded as the last value
    // and later comparisons start from it.
    compositeDisposable += binding.firstInput.textChanges()
      .map { it.orEmptyString() }
      .publish().refCount()
      .distinctUntilChanged()
      .filter { !updatingEmail }
      .subscribe {
        intentRelay.accept(LoginEvent.OnEmailChanged(it))
      }

    // Same pipeline as the email stream, sending OnPasswordChanged for the password field.
    compositeDisposable += binding.secondInput.textChanges()
      .map { it.orEmptyString() }
      .publish().refCount()
      .distinctUntilChanged()
      .filter { !updatingPassword }
      .subscribe {
        intentRelay.accept(LoginEvent.OnPasswordChanged(it))
      }

    // Submit on enter key presses
    val keyPressed = binding.secondInput.keys { it.isEnterKey() }
      .filter { binding.fourthButton.isEnabled }

    // Submit when the keyboard's done action is performed
    val inputActionSubmit = binding.secondInput.editorActionEvents {
      // Only done actions pass and are consumed by the input; as with the enter key, nothing is
      // sent while the submit button is disabled.
      it.actionId == EditorInfo.IME_ACTION_DONE
    }.filter { binding.fourthButton.isEnabled }

    // The three submit sources map to Unit and all produce the same OnSubmitClicked; button clicks
    // need no enabled check because a disabled button reports none.
    compositeDisposable += Observable
      .merge(keyPressed, inputActionSubmit, binding.fourthButton.clicks())
      .map { Unit }
      .subscribe {
        intentRelay.accept(LoginEvent.OnSubmitClicked)
      }

    with(binding.secondContainer) {
      // One button is inflated and appended per configured provider, in list order; a provider
      // listed twice gets two buttons.
      emailConfigurationToggle.ssoProviders.forEach { provider ->
        val view: View
        val identifier: String
        when (provider) {
          SsoProvider.Facebook -> {
            // Inflating with the container as parent but not attaching gives the view layout
            // params generated by the container, which the cast below needs, before addView
            // appends it.
            view = LayoutInflater.from(context)
              .inflate(SocialLoginR.layout.facebook, this, false)
            addView(view)
            // Sent as the provider parameter of the tracking event.
            identifier = "facebook"
          }
          SsoProvider.Google -> {
            view = LayoutInflater.from(context)
              .inflate(SocialLoginR.layout.google, this, false)
            addView(view)
            identifier = "google"
          }
          SsoProvider.Apple -> {
            view = LayoutInflater.from(context)
              .inflate(SocialLoginR.layout.apple, this, false)
            addView(view)
            identifier = "apple"
          }
        }

        with (view) {
          // The same margin dimension goes to start, end and bottom; the cast throws
          // ClassCastException unless the container generates LinearLayout params.
          layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
            marginStart = binding.root.resources.getDimensionPixelSize(DesignR.dimen.socialLoginMargin)
            marginEnd = binding.root.resources.getDimensionPixelSize(DesignR.dimen.socialLoginMargin)
            bottomMargin = binding.root.resources.getDimensionPixelSize(DesignR.dimen.socialLoginMargin)
          }

          setOnClickListener {
            // Tracking happens before the event is sent, so the tap is recorded whatever the
            // sign-in result.
            analyticsTracker.trackEventWithParameters(
              "FederatedSignIn",
              listOf(
                TrackingParameter.FACTORY.createTextParameter(
                  "source",
                  "signin"
                ),
                TrackingParameter.FACTORY.createTextParameter(
                  "provider",
                  identifier
                )
              )
            )
            // The event carries the hosting activity; requireNotNull throws
            // IllegalArgumentException when none can be found from the context.
            intentRelay.accept(LoginEvent.LoginWithSso(provider, requireNotNull(context.findActivity())))
          }
        }
      }
      // The container is hidden when no providers are configured, so it takes no space.
      visibility = if (emailConfigurationToggle.ssoProviders.isEmpty()) View.GONE else View.VISIBLE
    }
  }

  /**
   * Close and skip both dismiss the screen and differ only in the tracked event name.
   */
  private fun onCloseClicked() {
    analyticsTracker.trackEvent("LoginClose")
    navigation.onDismiss()
  }

  /**
   * Opens signup with a default direction, without the prefilled data or sign-in flag used for
   * MissingProfileAttributes.
   */
  private fun onSignUpClicked() {
    navigation.openSignupProfile(
      SignupProfileNavDirection()
    )
  }

  private fun onSkipClicked() {
    analyticsTracker.trackEvent("LoginSkip")
    navigation.onDismiss()
  }

  private fun onForgotPasswordClicked() {
    navigation.openForgotPassword()
  }
}
