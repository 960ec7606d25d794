/*
 * Drives the password sign-in screen: it draws each SignInState onto the bound input, submit
 * button, progress view and error text, and turns user input into SignInAction values. Text edits,
 * the Enter key, the IME Done action and button clicks are all pushed into actionRelay, which
 * actionStream exposes to whoever consumes the screen's actions. Effects arrive one at a time
 * through effectReaction and mostly hand off to navigation. Every subscription made in init is
 * added to compositeDisposable, so disposing it stops input handling and hides the soft keyboard.
 */
package app.login2

import androidx.core.view.ViewCompat as ViewAccessibility
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityServiceEnabled
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.signup.navigation.SignupProfileNavDirection
import app.tracking.Tracker
import app.ui.binding2.LabeledInputBinding
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui3.LoadingView
import app.ui3.obtainLoadingView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Password login screen.
 */
class LoginView(
        private val binding: LabeledInputBinding,
        private val analyticsTracker: Tracker,
        private val navigation: SignInView,
        private val compositeDisposable: CompositeDisposable
) : Screen<SignInState, SignInAction, SignInEffect> {

    /**
     * A PublishRelay never terminates and does not replay, so actions emitted before actionStream
     * is subscribed are lost.
     */
    private val actionRelay = PublishRelay.create<SignInAction>()

    override fun actionStream(): Observable<SignInAction> = actionRelay

    private val root = binding.root
    private val context = root.context
    /**
     * Created once at construction and reused by every render; its visibility follows
     * state.isLoading.
     */
    private val progressView: LoadingView = root
        .obtainLoadingView(loadingInProgressAnnouncement = context.getString(ResourceIds.login_loading_message), loadingCompletedAnnouncement = "")

    // A new binder is created on every access
    override fun getDisposer() = UiBinder.uiReaction<SignInState> { state ->
        loginLog.trace { "state: $state" }
        when (state) {
            is SignInState.Content -> {
                // Submit stays disabled until the state reports a password; the Enter and IME
                // submit paths below check this same flag.
                binding.button.isEnabled = state.hasPassword

                val textLength = state.password.length
                // The field is rewritten only when it differs from the state, so echoing the
                // user's own typing does not reset the cursor. For example, field "abc" and state
                // "abc" means no setText. An empty state password never clears a filled field.
                if (textLength > 0 && binding.input.text.toString() != state.password) {
                    binding.input.setText(state.password)
                    if (binding.input.hasFocus()) {
                        // After a programmatic setText the cursor is moved to the end, but only
                        // while the field has focus.
                        binding.input.setSelection(binding.input.text?.length ?: 0)
                    }
                }

                if (state.isLoading) {
                    // Hide keyboard
                    binding.input.hideSoftKeyboard()
                }
                progressView.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                // Error
                if (state.shouldShowPasswordError && !state.isPasswordValid)
                    // The error shows only when both flags agree; any other Content state clears
                    // it.
                    binding.inputLayout.error = context.getString(ResourceIds.login_password_error)
                else
                    binding.inputLayout.error = null
            }
        }
    }

    override fun effectReaction() = UiBinder.uiReaction<SignInEffect> { effect ->
        loginLog.trace { "effect: $effect" }

        // Reset error
        if (effect !is SignInEffect.Failure.IncorrectEmailOrPassword) {
            binding.inputLayout.error = null
        }

        when (effect) {
            SignInEffect.Success -> {
                navigation.navigateToHome()
            }
            is SignInEffect.Failure -> when (effect) {
                is SignInEffect.Failure.IncorrectEmailOrPassword -> navigation.showError(effect.reason)
                // Each remaining failure maps to exactly one navigation call.
                SignInEffect.Failure.UserNotFound -> navigation.navigateToPasswordReset()
                SignInEffect.Failure.UnknownError -> navigation.showLoading()
                SignInEffect.Failure.NetworkError -> navigation.hideLoading()
                SignInEffect.Failure.EmailNotVerified -> {
                    // EmailNotVerified only logs a warning and triggers no navigation.
                    loginLog.warn { "Effect not expected: $effect" }
                }
            }
            is SignInEffect.Failure.MissingProfileAttributes -> {
                // Carries the profile values from the effect into signup and sets
                // signInAfterProfileDetails to true.
                val direction = SignupProfileNavDirection(
                        signInAfterProfileDetails = true,
                        firstName = effect.givenName,
                        lastName = effect.familyName,
                        zipCode = effect.zipCode,
                        msisdn = effect.msisdn
                )
                navigation.navigateToSignupProfile(direction)
            }
        }
    }

    init {
        binding.toolbar.setToolbarTitleRes(ResourceIds.login_title)
        binding.toolbar.setCloseNavigation { onCloseClicked(it) }
        binding.inputLayout.setEndIconContentDescription(context.getString(ResourceIds.password_end_icon_description))

        // This never emits and serves only for its dispose hook: disposing compositeDisposable
        // hides the keyboard.
        Observable.never<Unit>()
                .doOnDispose {
                    // Hide keyboard
                    binding.input.hideSoftKeyboard()
                }
                .subscribe()
                .addTo(compositeDisposable)

        // Request focus
        if (!context.isAccessibilityServiceEnabled()) {
            // Focus goes to the root only when no accessibility service is enabled; otherwise
            // focus is left as it is.
            root.run {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }

        // Each distinct text value becomes OnPasswordChanged. Because textChanges emits the
        // current text on subscribe, one action fires right away. distinctUntilChanged drops
        // repeats, such as a render's setText with the same value.
        binding.input.textChanges()
                .map { it.orEmptyString() }
                .publish()
                .refCount()
                .distinctUntilChanged()
                .subscribe { password ->
                    // Bind password changed events
                    actionRelay.accept(SignInAction.OnPasswordChanged(password))
                }
                .addTo(compositeDisposable)

        // Enter key presses pass only while the button is enabled, matching when a click could
        // submit.
        val keyEvent = binding.input.keys(KeyEvent::isEnterKey)
                .filter { binding.button.isEnabled }

        val imeFilter: (TextViewEditorActionEvent) -> Boolean = {
            it.actionId == EditorInfo.IME_ACTION_DONE
        }
        val imeEvent = binding.input.editorActionEvents(imeFilter)
                .filter { binding.button.isEnabled }

        // All three sources are mapped to Unit, and each event produces one Submit action.
        val submitEvent = Observable.merge(keyEvent, imeEvent, binding.button.clicks())
                .map { }

        submitEvent.subscribe { actionRelay.accept(SignInAction.Submit) }
                .addTo(compositeDisposable)

        // Explicitly marks the label as not being an accessibility heading.
        ViewAccessibility.setAccessibilityHeading(binding.label, false)
    }

    private fun onCloseClicked(view: View?) {
        // Records the close event before dismissing through navigation.
        analyticsTracker.trackEvent("LoginClose")
        navigation.onDismiss()
    }
}
