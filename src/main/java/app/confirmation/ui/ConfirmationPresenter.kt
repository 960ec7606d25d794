/*
 * Drives a form that confirms a code and a password: view input becomes ConfirmationEvents on a
 * relay, LoginState is drawn back into the views, and ConfirmationEffects are routed to
 * ConfirmationNavigation. Field text changes become change events, and button clicks, the enter
 * key or the Done action emit Submit with the screen's email. Rendering writes field text back
 * under a flag that drops the echoed change, shows errors and the loading view, and sets the
 * submit button's enabled state, which the key and editor paths then read. Every subscription goes
 * into the shared CompositeDisposable, whose disposal also hides the keyboard.
 */
package app.confirmation.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import app.constraints.ConstraintIds
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.setUpNavigation
import app.ui3.LoadingView
import app.ui3.obtainLoadingView
import bindings.FormBinding
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.navigation.findNavController
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/**
 * MVI presenter for the confirmation screen.
 *
 * Wires view events to [ConfirmationEvent]s, renders state and reacts to effects.
 */
class ConfirmationPresenter(
    private val binding: FormBinding,
    private val navigation: ConfirmationNavigation,
    private val email: String,
    private val compositeDisposable: CompositeDisposable,
) : Screen<LoginState, ConfirmationEvent, ConfirmationEffect> {

    /**
     * A PublishRelay passes events only to subscribers present at the time; anything accepted
     * before actionStream is subscribed is dropped.
     */
    private val relay: Relay<ConfirmationEvent> = PublishRelay.create()

    private val root: FrameLayout = binding.root
    private val context = binding.root.context

    private val snackbar: LoadingView = root.obtainLoadingView(
        loadingInProgressAnnouncement = context.getString(ResourceIds.confirmationProgress),
        loadingCompletedAnnouncement = "",
    )

    /**
     * These flags are true only while renderState calls setText, so the text change that call
     * fires at once is filtered out and not sent back as user input.
     */
    private var isOtpUpdating = false
    private var isPasswordUpdating = false


    /**
     * The effect reaction is built once and kept, while getDisposer builds a new state reaction on
     * each call.
     */
    private val effectReaction = UiBinder.uiReaction(::handleEffect)

    override fun effectReaction(): Function<Observable<ConfirmationEffect>, Disposable> = effectReaction

    override fun getDisposer(): Function<Observable<LoginState>, Disposable> = UiBinder.uiReaction(::renderState)

    override fun actionStream(): Observable<ConfirmationEvent> = relay

    init {
        // Toolbar navigation does nothing with the passed view; it only calls onDismiss.
        binding.toolbar.setUpNavigation { onToolbarNavigate(it!!) }
        binding.toolbar.setTitle(ResourceIds.changeEmailOtpTitle)
        binding.titleText.text = context.getString(ResourceIds.changeEmailOtpDescription, email)
        binding.otp.requestFocus()
        // Observable.never never completes, so doOnDispose runs only when the composite is
        // disposed or cleared, and that hides the keyboard.
        compositeDisposable += Observable.never<Any>()
            .doOnDispose { binding.otp.hideSoftKeyboard() }
            .subscribe()

        // OTP events stream
        val otp = binding.otp.textChanges()
            .map(::trimOtp)
            .publish()
            .refCount()
            .distinctUntilChanged()

        // distinctUntilChanged runs before this filter, so a value echoed by renderState still
        // becomes the last seen value even though it is dropped here.
        compositeDisposable += otp
            .filter(::isOtpNotUpdating)
            .subscribe(::emitOtpChanged)

        // Password events stream
        val password = binding.password.textChanges()
            .map(::trimPassword)
            .publish()
            .refCount()
            .distinctUntilChanged()

        compositeDisposable += password
            .filter(::isPasswordNotUpdating)
            .subscribe(::emitPasswordChanged)

        // Clicks on the resend button, which the binding exposes as cancelButton.
        compositeDisposable += binding.resendOtp.clicks().subscribe { onResendRequested() }

        // The binding's submitButton is the help link here; the real submit is confirmButton,
        // exposed as submit.
        binding.submitButton.setOnClickListener(::onHelpClicked)
        // Relabels the help link's click action with the help string that accessibility services
        // announce.
        ViewCompat.replaceAccessibilityAction(binding.submitButton, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, context.getString(ResourceIds.confirmationHelp), null)

        // Only enter key events pass the handler and are emitted, and only while submit is
        // enabled, because a disabled button blocks its own clicks but not these key events.
        val passwordDoneKey = binding.password.keys { it.isEnterKey() }.filter(::isSubmitEnabledForKey)
        // Only the IME Done action is emitted, and again only while submit is enabled.
        val passwordDoneEditor = binding.password.editorActionEvents { isDoneAction(it) }
            .filter(::isSubmitEnabledForAction)

        // Confirm events stream
        val passwordEditorEvent = binding.submit.clicks()
        // Three event types are merged and mapped to Unit, so any of them triggers the same single
        // submit.
        val confirmButtonEvent = Observable.merge(
            passwordDoneKey,
            passwordDoneEditor,
            passwordEditorEvent
        ).map {}

        compositeDisposable += confirmButtonEvent.subscribe { emitSubmit() }
    }

    private fun onToolbarNavigate(view: View) {
        navigation.onDismiss()
    }

    private fun isPasswordNotUpdating(password: String) = !isPasswordUpdating

    private fun isOtpNotUpdating(otp: String) = !isOtpUpdating

    private fun emitOtpChanged(otp: String) {
        relay.accept(ConfirmationEvent.OnOtpChanged(otp))
    }

    private fun emitPasswordChanged(password: String) {
        relay.accept(ConfirmationEvent.OnPasswordChanged(password))
    }

    /**
     * Order matters: the code field is cleared first, which emits OnOtpChanged with empty text,
     * then ResendOtp is sent, then the view navigates to the resend destination.
     */
    private fun onResendRequested() {
        binding.otp.setText("")
        relay.accept(ConfirmationEvent.ResendOtp(email))
        binding.root.findNavController().navigate(ConstraintIds.RESEND)
    }

    private fun onHelpClicked(view: View) {
        view.findNavController().navigate(ConstraintIds.HELP)
    }

    private fun trimOtp(value: CharSequence) = value.orEmptyString()

    private fun trimPassword(value: CharSequence) = value.orEmptyString()

    private fun emitSubmit() {
        relay.accept(ConfirmationEvent.Submit(email))
    }

    /**
     * Logs the whole effect, so for IncorrectPassword the data-class text includes its reason.
     */
    private fun effectMessage(effect: ConfirmationEffect) = "effect: $effect"
    // By name only: the state holds the OTP and the password.
    private fun stateMessage(state: LoginState) = "state: ${state::class.simpleName}"

    /**
     * Each of the nine effect types maps to exactly one navigation call: Success and the eight
     * failures.
     */
    private fun handleEffect(effect: ConfirmationEffect) {
        logger.debug { effectMessage(effect) }
        when (effect) {
            ConfirmationEffect.Success -> navigation.navigateOnSuccess()
            ConfirmationEffect.Failure.Locked -> navigation.showLocked()
            ConfirmationEffect.Failure.Resent -> navigation.showResent()
            is ConfirmationEffect.Failure.IncorrectPassword -> navigation.showIncorrectPassword(effect.reason)
            ConfirmationEffect.Failure.TooManyAttempts -> navigation.showTooManyAttempts()
            ConfirmationEffect.Failure.Expired -> navigation.showOtpExpired()
            ConfirmationEffect.Failure.Unknown -> navigation.showUnknownError()
            ConfirmationEffect.Failure.Blocked -> navigation.showBlocked()
            ConfirmationEffect.Failure.NetworkError -> navigation.showNetworkError()
        }
    }

    /**
     * Only LoginContent changes the views.
     */
    private fun renderState(state: LoginState) {
        logger.debug { stateMessage(state) }
        when (state) {
            is LoginState.LoginContent -> {
                // An empty state value never clears the field: with the field holding "12" and
                // state.otp empty, "12" stays.
                if (state.otp.isNotEmpty() && binding.otp.text.toString() != state.otp) {
                    isOtpUpdating = true
                    binding.otp.setText(state.otp)
                    // Moves the cursor to the end of the new text, to 6 for "123456", but only if
                    // the field has focus.
                    if (binding.otp.hasFocus()) binding.otp.setSelection(binding.otp.text?.length ?: 0)
                    isOtpUpdating = false
                }
                if (state.password.isNotEmpty() && binding.password.text.toString() != state.password) {
                    isPasswordUpdating = true
                    binding.password.setText(state.password)
                    if (binding.password.hasFocus()) binding.password.setSelection(binding.password.text?.length ?: 0)
                    isPasswordUpdating = false
                }

                // Handle loading state
                if (state.isLoading) {
                    binding.password.hideSoftKeyboard()
                }
                // The loading view stays visible exactly while state.isLoading is true.
                snackbar.setVisibility(if (state.isLoading) View.VISIBLE else View.GONE)

                // Show validation errors
                if (state.shouldShowOtpError) {
                    binding.firstInputLayout.error = context.getString(ResourceIds.otpError)
                } else {
                    binding.firstInputLayout.error = null
                }

                if (state.shouldShowPasswordError) {
                    binding.secondInputLayout.error = context.getString(ResourceIds.passwordError)
                } else {
                    binding.secondInputLayout.error = null
                }

                // Submit is enabled only when nothing is loading and neither error shows; an OTP
                // error alone disables it, and the key and Done paths are blocked too.
                binding.submit.isEnabled = !state.isLoading && !state.shouldShowOtpError && !state.shouldShowPasswordError
            }
        }
    }


    /**
     * Reads the live enabled state that renderState last set, not a copy of the state.
     */
    private fun isSubmitEnabledForKey(event: KeyEvent) = binding.submit.isEnabled

    private fun isDoneAction(event: TextViewEditorActionEvent) = event.actionId == EditorInfo.IME_ACTION_DONE

    private fun isSubmitEnabledForAction(event: TextViewEditorActionEvent) = binding.submit.isEnabled
}

// FormBinding's generic view names as this screen uses them: code, password, "Send a new code", the submit button
// (FormBinding.submitButton is the help link).
private val FormBinding.otp get() = firstInput
private val FormBinding.password get() = secondInput
private val FormBinding.resendOtp get() = cancelButton
private val FormBinding.submit get() = confirmButton
