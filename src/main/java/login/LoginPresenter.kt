package login

import android.view.View
import android.view.inputmethod.EditorInfo
import app.ui.binding2.TwoFieldFormBinding
import ext.fadeIn
import ext.hideSoftKeyboard
import ext.isConnectedToNetwork
import ext.isEnterKey
import ext.orEmptyString
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import loading.addLoadingView
import app.mvi.Screen
import app.mvi.UiBinder
import navigation.NavigationHelper
import relay.BaseRelay
import relay.EventRelay
import app.resources.ResourceIds
import routes.Destinations
import textevents.editorActions
import textevents.textChanges
import toolbar.setCloseNavigation
import toolbar.setToolbarTitleRes
import viewevents.clicks
import viewevents.keyEvents

/**
 * Screen that turns the form's view events into SignUpAction values and renders SignUpState and
 * SignUpAsyncAction back onto the form.
 */
class LoginPresenter(
    private val binding: TwoFieldFormBinding,
    private val navigation: SignUpView,
    private val profileInformation: ProfileInformation,
    private val compositeDisposable: CompositeDisposable
) : Screen {

    /**
     * Every view event is pushed here and exposed through actionStream, so all actions reach
     * subscribers through one stream.
     */
    private val events: BaseRelay<SignUpAction> = EventRelay.create<SignUpAction>()

    // Set while the email field is filled from state, so the change is not sent back as an action
    private var suppressTextEcho = false

    private val root = binding.root
    private val context = root.context
    private val overlay = root.addLoadingView(
        titleText = context.getString(ResourceIds.loadingTitle),
        descriptionText = ""
    )

    init {
        binding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.toolbarTitle)
            setCloseNavigation { onNavigationClick(binding, this@LoginPresenter, it) }
        }
        /* set accessibility label for the end icon of the password input */
        binding.secondInputLayout.endIconContentDescription =
            context.getString(ResourceIds.passwordToggleDescription)
        // This stream never emits, so its only effect is hiding the keyboard when
        // compositeDisposable is disposed.
        compositeDisposable += Observable.never<Unit>().doOnDispose { binding.firstInput.hideSoftKeyboard() }.subscribe()

        with(context) {
            // When offline the email field is faded in; when connected nothing changes here.
            when (isConnectedToNetwork()) {
                true -> Unit
                false -> {
                    binding.firstInput.fadeIn()
                }
            }
        }

        val emailChanged = binding.firstInput.textChanges()
            .map { it.orEmptyString() }
            .publish()
            .h()
            .distinctUntilChanged()

        // This flag is only true during the setText in the state renderer.
        compositeDisposable += emailChanged
            .filter { !suppressTextEcho }
            .subscribe { events.accept(SignUpAction.OnEmailChanged(it)) }

        compositeDisposable += binding.secondInput.textChanges()
            .map { it.orEmptyString() }
            .publish()
            .h()
            .distinctUntilChanged()
            .subscribe { events.accept(SignUpAction.OnPasswordChanged(it)) }

        // Enter and IME Done submit only while the button is enabled, matching the button's own
        // state.
        val passwordEnter = binding.secondInput.keyEvents { it.isEnterKey() }
            .filter { binding.button.isEnabled }

        val passwordDone = binding.secondInput
            .editorActions { it.actionId() == EditorInfo.IME_ACTION_DONE }
            .filter { binding.button.isEnabled }

        // The three sources are mapped to Unit, so one subscriber handles them alike.
        compositeDisposable += Observable
            .merge(
                passwordEnter,
                passwordDone,
                binding.button.clicks()
            )
            .map { }
            .subscribe {
                // Submit reads the profile fields at the moment of submit, not the typed email or
                // password.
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

    override val effectReaction: Function<Observable<SignUpAsyncAction>, Disposable> =
        UiBinder.uiReaction {
            dispatcher.debug { "effect: $this" }
            when (this) {
                SignUpAsyncAction.SignUp -> NavigationHelper.of(binding.root).navigateTo(Destinations.Home)
                is SignUpAsyncAction.LoadOtp -> navigation.prefillEmail(email)
                is SignUpAsyncAction.SignUpError -> when (this) {
                    SignUpAsyncAction.SignUpError.TimeoutError -> navigation.onPrivacyClicked()
                    SignUpAsyncAction.SignUpError.OtherError -> navigation.onTermsClicked()
                    SignUpAsyncAction.SignUpError.UnknownError -> navigation.navigateBack()
                    SignUpAsyncAction.SignUpError.RejectedError -> navigation.navigateHome()
                }
            }
        }

    override val actionStream: Observable<SignUpAction>
        get() = events

    override val disposer: Function<Observable<SignUpState>, Disposable>
        get() = UiBinder.uiReaction {
            dispatcher.debug { "state: $this" }
            val uiState = this
            when (uiState) {
                is SignUpState.Content -> binding.run {
                    button.isEnabled = uiState.button
                    // The email is only written when state has one that differs from the field, so
                    // an empty state email never clears it.
                    if (uiState.email.isNotEmpty() && firstInput.text.toString() != uiState.email) {
                        suppressTextEcho = true
                        firstInput.setText(uiState.email)
                        suppressTextEcho = false
                        // setText puts the cursor at the start; this moves it to the end.
                        if (firstInput.hasFocus()) with(firstInput) { setSelection(text?.length ?: 0) }
                    }
                    if (uiState.password.isNotEmpty() && secondInput.text.toString() != uiState.password && secondInput.hasFocus()) {
                        with(secondInput) { setSelection(text?.length ?: 0) }
                    }
                    if (uiState.loading) {
                        // The keyboard is hidden while the loading overlay is shown.
                        binding.secondInput.hideSoftKeyboard()
                    }
                    overlay.visibility = if (uiState.loading) View.VISIBLE else View.GONE
                    // A null emailError clears any message already shown.
                    firstInputLayout.error = when (uiState.emailError) {
                        SignUpState.EmailError.EmailRequired -> context.getString(ResourceIds.emailRequiredError)
                        is SignUpState.EmailError.MaxLengthExceeded -> context.getString(
                            ResourceIds.emailMaxLengthError,
                            uiState.emailError.maxLength.toString()
                        )
                        null -> null
                    }
                    secondInputLayout.error = when {
                        uiState.showPasswordError -> context.getString(ResourceIds.passwordError)
                        else -> null
                    }
                }
            }
        }

    companion object {
        fun onNavigationClick(binding: TwoFieldFormBinding, presenter: LoginPresenter, v: View) {
            // The keyboard is hidden before onDismiss is called.
            binding.root.hideSoftKeyboard()
            presenter.navigation.onDismiss()
        }
    }
}
