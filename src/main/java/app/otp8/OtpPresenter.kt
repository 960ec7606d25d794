/*
 * Connects an OTP entry form to an MVI loop. View events such as typing, resend, the Enter key,
 * IME Done and the submit button become OtpAction values pushed through a relay that actionStream
 * exposes. getDisposer renders each OtpScreenState onto the views, and effectReaction maps each
 * ProfileResult effect onto an OtpNavigation call. Every view subscription is added to the
 * caller's CompositeDisposable, so the caller controls the subscriptions' lifetime, and disposing
 * it also hides the soft keyboard.
 */
package app.otp8

import app.ext.hasHardwareKeyboard
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import app.mvi.Screen
import app.mvi.UiBinder
import app.otp8.OtpAction.*
import app.otp8.OtpScreenState.*
import app.otp8.ProfileResult.*
import app.otp8.ProfileResult.ProfileError.*
import app.resources.R
import app.signup.navigation.SignupProfileNavDirection
import app.ui.binding2.TwoButtonFormBinding
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui3.obtainLoadingView
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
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
    private val binding: TwoButtonFormBinding,
    private val navigation: OtpNavigation,
    private val email: String,
    private val shouldImmediatelyRequestOtp: Boolean,
    private val compositeDisposable: CompositeDisposable,
) : Screen<OtpScreenState, OtpAction, ProfileResult> {

    /**
     * A PublishRelay does not replay, so actions accepted before actionStream has a subscriber are
     * lost. That includes the ResendOtp sent when OtpInitial is rendered.
     */
    private val events: Relay<OtpAction> = PublishRelay.create()
    override fun actionStream(): Observable<OtpAction> = events

    private val context = binding.root.context
    /**
     * The loading view announces progress through the LoadingProgressText string and has an empty
     * completion announcement. Its visibility follows Content.isLoading in getDisposer.
     */
    private val snackbar = binding.root.obtainLoadingView(
        loadingInProgressAnnouncement = context.getString(R.string.LoadingProgressText),
        loadingCompletedAnnouncement = "",
    )

    init {
        binding.toolbar.setToolbarTitleRes(R.string.SetupPaymentOnboarding_PIN_Title)
        binding.toolbar.setCloseNavigation {
            binding.root.hideSoftKeyboard()
            navigation.onDismiss()
        }
        binding.label.text = context.getString(R.string.gp_otp_SubText, email)

        // A never-ending observable only terminates when the composite is disposed. It is used
        // purely as a disposal hook that hides the soft keyboard when the screen's subscriptions
        // are torn down.
        Observable.never<Unit>()
            .doOnDispose { binding.input.hideSoftKeyboard() }
            .subscribe()
            .addTo(compositeDisposable)

        if (!context.hasHardwareKeyboard()) {
            binding.input.showSoftKeyboard()
        }

        // Text changes become OnOtpChanged actions, and distinctUntilChanged drops an emission
        // equal to the previous one. For example, calling setText with the same code twice sends
        // only one action.
        binding.input.textChanges()
            .map {
                it.orEmptyString()
            }
            .publish()
            .refCount()
            .distinctUntilChanged()
            .subscribe {
                events.accept(OnOtpChanged(it))
            }
            .addTo(compositeDisposable)

        binding.firstButton
            .clicks()
            .subscribe {
                // Clearing the field first makes textChanges emit an empty string, so an
                // OnOtpChanged("") action goes out before ResendOtp.
                binding.input.setText("")
                events.accept(ResendOtp(email))
                navigation.showOtpSentMessage()
            }
            .addTo(compositeDisposable)

        // All three submit triggers collapse into a single Submit(email) action. The key-based
        // triggers are filtered on secondButton.isEnabled, which getDisposer sets from
        // isOtpNotEmpty, so the keyboard cannot submit when the button is disabled.
        Observable.merge(
            // Submit on enter key.
            binding.input
                .keys { it.isEnterKey() }
                .filter {
                    binding.secondButton.isEnabled
                },
            // Or submit on OTP keyboard DONE.
            binding.input
                .editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE }
                .filter {
                    binding.secondButton.isEnabled
                },
            // Or submit if user presses + enabled.
            binding.secondButton
                .clicks(),
        )
            .map { Unit }
            .subscribe {
                events.accept(Submit(email))
            }
            .addTo(compositeDisposable)
    }

    override fun effectReaction(): Function<Observable<ProfileResult>, Disposable> = UiBinder.uiReaction { effect ->
        logger.debug { "effect: $effect" }
        when (effect) {
            // The payment-method option is hidden while the profile is loading and shown once it
            // has loaded.
            ProfileLoading -> navigation.setPaymentMethodOptionVisible(false)
            ProfileLoaded -> navigation.setPaymentMethodOptionVisible(true)
            is ProfileError ->
                when (effect) {
                    is NetworkError -> navigation.openAccountRecovery()
                    is ServerError -> navigation.openSupport()
                    is ValidationError -> navigation.openPhoneVerification()
                    is TimeoutError -> navigation.openHelp()
                    is OfflineError -> navigation.openLoginScreen()
                    is ConflictError -> navigation.openSignupFlow()
                    is UnknownError -> navigation.openMigrationScreen()
                    is UnauthorizedError -> navigation.openTermsOfService()
                    is RateLimitedError -> navigation.showAccountBlocked()
                    // NotFoundError triggers no navigation; it only logs a warning, so the user
                    // stays on this screen.
                    NotFoundError ->
                        logger.warn { "User must migrate existing Ridefare MSISDN" }
                }
            is MissingProfileAttributes ->
                navigation.navigateToSignupProfile(
                    signupProfileDirection = SignupProfileNavDirection(
                        signInAfterProfileDetails = true,
                        firstName = effect.givenName,
                        lastName = effect.familyName,
                        zipCode = effect.zipCode,
                        msisdn = effect.msisdn,
                    ),
                )
            ProfileRetry -> navigation.navigateBack()
        }.let { /* no-op exhaustive when */ }
    }

    override fun getDisposer(): Function<Observable<OtpScreenState>, Disposable> =
        UiBinder.uiReaction { state ->
            logger.debug { "state: $state" }
            when (state) {
                // This branch disables submit and, when shouldImmediatelyRequestOtp is set,
                // requests a code. The request fires each time OtpInitial is rendered, not just
                // once. The trailing Unit gives the branch a value, because the when is used as an
                // expression.
                OtpInitial -> {
                    binding.secondButton.isEnabled = false
                    if (shouldImmediatelyRequestOtp)
                        events.accept(ResendOtp(email))
                    Unit
                }
                is Content -> {
                    with(binding) {
                        secondButton.isEnabled = state.isOtpNotEmpty
                        // The field is overwritten only when the state holds a non-empty code that
                        // differs from the current text. This avoids a setText loop with
                        // textChanges, and it means an empty state code never clears what the user
                        // typed. If the field has focus, the cursor is moved to the end of the new
                        // text.
                        if (state.otp.isNotEmpty() && input.text.toString() != state.otp) {
                            input.setText(state.otp)
                            if (input.hasFocus()) {
                                input.setSelection(input.text?.length ?: 0)
                            }
                        }

                        // The keyboard is hidden during loading so it does not cover the loading
                        // view shown just below.
                        if (state.isLoading)
                            input.hideSoftKeyboard()

                        snackbar.isVisible = state.isLoading

                        if (state.shouldShowOtpError)
                            inputLayout.error = context.getString(R.string.gp_otp_ErrorSnackbar_Text)
                        else
                            inputLayout.error = null
                    }
                }
            }.let { /* no-op exhaustive when */ }
        }
}
