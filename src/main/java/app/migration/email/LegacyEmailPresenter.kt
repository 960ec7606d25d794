/*
 * Binds the email migration form to a login view model in both directions. RxBinding streams from
 * the inputs, Enter, IME Done, the save button and the SSO buttons become LoginContract actions on
 * a relay exposed by actionStream. States come back through getDisposer, which writes text, errors
 * and enabled state onto the binding. Two flags keep text written by rendering from being reported
 * back as user edits. Every subscription goes into the caller's CompositeDisposable.
 */
package app.migration.email

import ralnetia.BackHandler
import ralnetia.LoginContract
import android.app.Activity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.signup.validation.EmailConfigurationToggle
import app.signup.validation.SsoProvider
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.design.R.dimen as DimenRes
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import app.sociallogin.R.layout as LayoutIds
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import ui.bindings.ProfileFormBinding
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys

class LegacyEmailPresenter(
    private val binding: ProfileFormBinding,
    navigation: BackHandler,
    emailConfigurationToggle: EmailConfigurationToggle,
    private val analyticsTracker: Tracker,
    private val compositeDisposable: CompositeDisposable
) : LoginContract {
    /**
     * A PublishRelay replays nothing, so actions accepted while actionStream has no subscriber are
     * dropped.
     */
    private val stateRelay = PublishRelay.create<LoginContract.Action>()
    private val states: Observable<LoginContract.Action> = stateRelay

    private val root: ConstraintLayout = binding.root
    private val context = root.context

    /**
     * Set only around setText in rendering; the text watcher fires synchronously inside setText,
     * so that emission meets the filter while the flag is true and is discarded instead of echoing
     * back as a user edit.
     */
    private var isPasswordUpdating = false
    private var isEmailUpdating = false

    override fun actionStream(): Observable<LoginContract.Action> = states

    /**
     * The clicked view is ignored; closing always goes to the BackHandler, which the fragment
     * supplies as the parent controller.
     */
    private fun onBackNavigate(
        navigation: BackHandler,
        view: View?
    ) {
        navigation.onBack()
    }

    init {
        val closeListener: (View?) -> Unit = { onBackNavigate(navigation, it) }
        with(binding.toolbar) {
            setToolbarTitleRes(ResourceIds.emailTitle)
            setCloseNavigation(closeListener)
        }

        binding.secondLayout.setEndIconContentDescription(context.getString(ResourceIds.passwordToggleDescription))

        // Observable.never neither emits nor completes, so doOnDispose runs only when
        // compositeDisposable is disposed or cleared, hiding the keyboard at teardown.
        Observable.never<Any>()
            .doOnDispose { binding.firstInput.hideSoftKeyboard() }
            .subscribe()
            .addTo(compositeDisposable)

        with(binding) {
            toolbar.requestFocus()

            // textChanges emits the current text at subscription and after each edit; repeats are
            // dropped and emissions during rendering are filtered out by isEmailUpdating.
            firstInput.textChanges()
                .map { trimEmail(it) }
                .publish().refCount()
                .distinctUntilChanged()
                .filter { isEmailUserChange(it) }
                .subscribe { emitEmailChanged(it) }
                .addTo(compositeDisposable)

            secondInput.textChanges()
                .map { trimPassword(it) }
                .publish().refCount()
                .distinctUntilChanged()
                .filter { isPasswordUserChange(it) }
                .subscribe { emitPasswordChanged(it) }
                .addTo(compositeDisposable)

            // Only Enter events are consumed and emitted, while other keys keep their default
            // handling; a consumed Enter still does nothing while save is disabled.
            val keyActionListener = secondInput.keys { isEnterKeyEvent(it) }
                .filter { isSubmitEnabledForKey(it) }

            // Likewise, only IME_ACTION_DONE is consumed, and it counts only while save is
            // enabled.
            val softActionListener = secondInput.editorActionEvents { isEditorActionDone(it) }
                .filter { isEditorEnabled(it) }
            val saveListener = saveButton.clicks()

            // Each source becomes one Submit; clicks need no enabled check because a disabled view
            // does not dispatch clicks.
            Observable.merge(keyActionListener, softActionListener, saveListener)
                .map { toUnit(it) }
                .subscribe { emitSubmitAction(it) }
                .addTo(compositeDisposable)

            emailConfigurationToggle.ssoProviders.forEach { ssoProvider ->
                val view: View
                val providerName: String
                // The when covers every SsoProvider, so both vals are assigned exactly once.
                when (ssoProvider) {
                    SsoProvider.Apple -> {
                        providerName = "apple"
                        view = LayoutInflater.from(context).inflate(LayoutIds.apple, contentLayout, false)
                    }
                    SsoProvider.Facebook -> {
                        providerName = "facebook"
                        view = LayoutInflater.from(context).inflate(LayoutIds.facebook, contentLayout, false)
                    }
                    SsoProvider.Google -> {
                        providerName = "google"
                        view = LayoutInflater.from(context).inflate(LayoutIds.google, contentLayout, false)
                    }
                }
                // The view was inflated with contentLayout as parent but not attached, so it
                // already carries that parent's params; the cast below throws ClassCastException
                // unless contentLayout is a LinearLayout.
                contentLayout.addView(view)
                (view.layoutParams as LinearLayout.LayoutParams).apply {
                    marginStart = root.resources.getDimensionPixelSize(DimenRes.socialLoginMargin)
                    marginEnd = root.resources.getDimensionPixelSize(DimenRes.socialLoginMargin)
                    bottomMargin = root.resources.getDimensionPixelSize(DimenRes.socialLoginMargin)
                    view.layoutParams = this
                }
                view.setOnClickListener {
                    analyticsTracker.trackEventWithParameters(
                        "FederatedSignIn",
                        listOf(
                            TrackingParameter.FACTORY.createTextParameter("source", "migration"),
                            TrackingParameter.FACTORY.createTextParameter("provider", providerName)
                        )
                    )
                    // The Activity cast happens at click time, so a binding whose context is not
                    // an Activity throws ClassCastException here, after the tracking event is
                    // sent.
                    stateRelay.accept(
                        LoginContract.Action.LoginWithSso(
                            ssoProvider,
                            context as Activity
                        )
                    )
                }
            }

            // With no providers, nothing is inflated and the container is hidden.
            contentLayout.isVisible = emailConfigurationToggle.ssoProviders.isNotEmpty()
        }
    }

    private fun isPasswordUserChange(it: String) = !isPasswordUpdating

    private fun emitPasswordChanged(it: String) =
        stateRelay.accept(LoginContract.Action.PasswordChanged(it))

    private fun isEnterKeyEvent(it: KeyEvent): Boolean = (it.isEnterKey())

    private fun isSubmitEnabledForKey(it: KeyEvent) = binding.saveButton.isEnabled

    private fun isEditorActionDone(it: TextViewEditorActionEvent) = it.actionId == EditorInfo.IME_ACTION_DONE

    private fun isEditorEnabled(it: TextViewEditorActionEvent) =
        binding.saveButton.isEnabled

    /**
     * Returns Unit for any input so the three merged sources share one type.
     */
    private fun toUnit(it: Any) {
    }

    private fun emitSubmitAction(it: Unit) = stateRelay.accept(LoginContract.Action.Submit)

    private fun trimEmail(it: CharSequence) = it.orEmptyString()

    private fun isEmailUserChange(it: String) = !isEmailUpdating

    private fun emitEmailChanged(it: String) =
        stateRelay.accept(LoginContract.Action.EmailChanged(it))

    private fun trimPassword(it: CharSequence) = it.orEmptyString()

    companion object {
        private fun describeState(state: LoginContract.State): Any {
            return "state: $state"
        }
    }

    override fun getDisposer(): Function<Observable<LoginContract.State>, Disposable> =
        UiBinder.uiReaction {
            // describeState runs inside the lambda, so the string is built only when debug logging
            // is enabled.
            getDefaultAction().debug { describeState(it) }
            with(binding) {

                saveButton.isEnabled = it.loginEnabled

                // The field is written only for a non-empty state email that differs from it, so a
                // null or empty state never clears what the user typed.
                if (!it.email.isNullOrEmpty() && firstInput.text.toString() != it.email) {
                    isEmailUpdating = true
                    firstInput.setText(it.email)
                    isEmailUpdating = false
                    if (firstInput.hasFocus()) firstInput.setSelection(firstInput.text?.length ?: 0)
                }

                if (!it.password.isNullOrEmpty() && secondInput.text.toString() != it.password) {
                    isPasswordUpdating = true
                    secondInput.setText(it.password)
                    isPasswordUpdating = false
                }

                // Every state with loading set hides the keyboard again.
                if (it.loading) secondInput.hideSoftKeyboard()

                // MaxLengthExceeded formats maxLength as text, so 254 becomes "254"; null clears
                // the error, and the exhaustive when requires a branch for each EmailError case.
                firstLayout.error = when (it.emailError) {
                    LoginContract.EmailError.Missing -> context.getString(ResourceIds.emailRequiredError)
                    is LoginContract.EmailError.MaxLengthExceeded -> context.getString(
                        ResourceIds.emailMaxLengthError,
                        it.emailError.maxLength.toString()
                    )
                    null -> null
                }

                // Reset on every state, so the error shows only while shouldShowPasswordError is
                // true.
                if (it.shouldShowPasswordError) {
                    secondLayout.error = context.getString(ResourceIds.passwordError)
                } else {
                    secondLayout.error = null
                }
            }
        }
}
