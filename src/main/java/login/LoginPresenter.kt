/*
 * Connects an email and password form to an MVI screen. Field edits, keyboard submits and button
 * clicks become SignUpAction values, all pushed through one relay that actionStream exposes.
 * getDisposer draws each LoginUiState back onto the views, and effectReaction turns each LoginStep
 * into a navigation call. Drawing state and reading input share the suppressTextEcho flag, so
 * email text written from state is not sent back as an action. Every subscription made in init
 * goes into the caller's CompositeDisposable, and disposing it also hides the keyboard.
 */
package login

import android.view.View
import android.view.inputmethod.EditorInfo
import app.ui.binding2.TwoFieldFormBinding
import androidx.navigation.Navigation
import app.ext.fadeIn
import app.ext.hideSoftKeyboard
import app.ext.isConnectedToNetwork
import app.ext.isEnterKey
import app.ext.orEmptyString
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import app.ui3.obtainLoadingView
import app.mvi.Screen
import app.mvi.UiBinder
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import app.resources.ResourceIds
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import dk.velrilia.projects.dart.R

class LoginPresenter(
    private val binding: TwoFieldFormBinding,
    private val navigation: SignUpView,
    private val profileInformation: ProfileInformation,
    private val compositeDisposable: CompositeDisposable
) : Screen<LoginUiState, SignUpAction, LoginStep> {

    /**
     * Every UI action goes through this relay. Being a PublishRelay, it hands a subscriber only
     * the actions accepted after it subscribes, so actions accepted during init, before
     * actionStream is subscribed, are not delivered.
     */
    private val events: Relay<SignUpAction> = PublishRelay.create<SignUpAction>()

    // Set while the email field is filled from state, so the change is not sent back as an action
    private var suppressTextEcho = false

    private val root = binding.root
    private val context = root.context
    private val overlay = root.obtainLoadingView(
        loadingInProgressAnnouncement = context.getString(ResourceIds.loadingTitle),
        loadingCompletedAnnouncement = ""
    )

    init {
        binding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.signUpProfileTitle)
            setCloseNavigation { onNavigationClick(binding, this@LoginPresenter, it) }
        }
        /* set accessibility label for the end icon of the password input */
        binding.secondInputLayout.endIconContentDescription =
            context.getString(ResourceIds.passwordToggleDescription)
        // This observable never emits, so its only effect is the doOnDispose hook: the keyboard is
        // hidden when the composite is disposed.
        compositeDisposable += Observable.never<Unit>().doOnDispose { binding.firstInput.hideSoftKeyboard() }.subscribe()

        with(context) {
            // With a network connection nothing happens; without one, the email input fades in.
            when (isConnectedToNetwork()) {
                true -> Unit
                false -> {
                    binding.firstInput.fadeIn()
                }
            }
        }

        // This stream is shared by a single subscriber below. distinctUntilChanged drops an
        // emission equal to the previous one, for example a second "ab" after "ab".
        val emailChanged = binding.firstInput.textChanges()
            .map { it.orEmptyString() }
            .publish()
            .refCount()
            .distinctUntilChanged()

        // setText on the email field fires this stream at once, while suppressTextEcho is still
        // true, so state-driven text is filtered out here.
        compositeDisposable += emailChanged
            .filter { !suppressTextEcho }
            .subscribe { events.accept(SignUpAction.OnEmailChanged(it)) }

        compositeDisposable += binding.secondInput.textChanges()
            .map { it.orEmptyString() }
            .publish()
            .refCount()
            .distinctUntilChanged()
            .subscribe { events.accept(SignUpAction.OnPasswordChanged(it)) }

        // Enter and IME Done submit only while the button is enabled, which follows canSubmit. A
        // disabled button delivers no clicks, so clicks need no such filter.
        val passwordEnter = binding.secondInput.keys { it.isEnterKey() }
            .filter { binding.button.isEnabled }

        val passwordDone = binding.secondInput
            .editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE }
            .filter { binding.button.isEnabled }

        compositeDisposable += Observable
            .merge(
                passwordEnter,
                passwordDone,
                binding.button.clicks()
            )
            .map { }
            .subscribe {
                // Submit carries only the profile fields. Email and password reach the flow
                // earlier, through the change actions.
                events.accept(
                    SignUpAction.Submit(
                        profileInformation.firstName,
                        profileInformation.lastName,
                        profileInformation.zipCode,
                        profileInformation.msisdn
                    )
                )
            }
    }

    override fun effectReaction(): Function<Observable<LoginStep>, Disposable> =
        UiBinder.uiReaction { step -> step.run {
            dispatcher.debug { "effect: $this" }
            when (this) {
                // signed up and confirmed at once: leave the sign-in graph (as a signed-in user does) for the app's home
                LoginStep.Idle -> Navigation.findNavController(binding.root).navigate(R.id.actionMfaPrompt)
                is LoginStep.OtpVerificationRequired -> navigation.prefillEmail(email)
                is LoginStep.LoginError -> when (this) {
                    LoginStep.LoginError.TimeoutError -> navigation.onPrivacyClicked()
                    LoginStep.LoginError.OtherError -> navigation.onTermsClicked()
                    LoginStep.LoginError.UnknownError -> navigation.navigateBack()
                    LoginStep.LoginError.RejectedError -> navigation.navigateHome()
                }
            }
        } }

    override fun actionStream(): Observable<SignUpAction> = events

    override fun getDisposer(): Function<Observable<LoginUiState>, Disposable> = UiBinder.uiReaction {
            // For Content, the password is blanked before logging; every other state is logged as
            // it is.
            dispatcher.debug { "state: ${(it as? LoginUiState.Content)?.copy(password = "") ?: it}" }
            val uiState = it
            // Only Content is drawn; any other state leaves the views unchanged.
            when (uiState) {
                is LoginUiState.Content -> binding.run {
                    button.isEnabled = uiState.canSubmit
                    // The field is only overwritten when the state email is non-empty and differs.
                    // For example, field "ab" and state "abc" gives setText("abc"), while an empty
                    // state email never clears the field.
                    if (uiState.email.isNotEmpty() && firstInput.text.toString() != uiState.email) {
                        suppressTextEcho = true
                        firstInput.setText(uiState.email)
                        suppressTextEcho = false
                        // setText moves the cursor, so a focused field gets its cursor put back
                        // after the last character.
                        if (firstInput.hasFocus()) with(firstInput) { setSelection(text?.length ?: 0) }
                    }
                    // The password field is never written from state; when it differs and has
                    // focus, only the cursor is moved to the end.
                    if (uiState.password.isNotEmpty() && secondInput.text.toString() != uiState.password && secondInput.hasFocus()) {
                        with(secondInput) { setSelection(text?.length ?: 0) }
                    }
                    // While loading, the keyboard is hidden and the overlay covers the form; the
                    // overlay is gone otherwise.
                    if (uiState.isLoading) {
                        binding.secondInput.hideSoftKeyboard()
                    }
                    overlay.visibility = if (uiState.isLoading) View.VISIBLE else View.GONE
                    firstInputLayout.error = when (uiState.emailError) {
                        LoginUiState.EmailError.EmailRequired -> context.getString(ResourceIds.emailRequiredError)
                        is LoginUiState.EmailError.MaxLengthExceeded -> context.getString(
                            ResourceIds.emailMaxLengthError,
                            uiState.emailError.maxLength.toString()
                        )
                        null -> null
                    }
                    secondInputLayout.error = when {
                        uiState.shouldShowPasswordError -> context.getString(ResourceIds.passwordError)
                        else -> null
                    }
                }
            }
        }

    companion object {
        /**
         * Being in the companion, this can reach the presenter's private navigation. It hides the
         * keyboard before dismissing.
         */
        fun onNavigationClick(binding: TwoFieldFormBinding, presenter: LoginPresenter, v: View?) {
            binding.root.hideSoftKeyboard()
            presenter.navigation.onDismiss()
        }
    }
}
