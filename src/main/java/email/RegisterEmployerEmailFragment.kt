/*
 * Runs an email-entry screen as a Conductor controller. On view creation it injects dependencies,
 * wires the toolbar back action, builds shared submit and text-change streams from the email
 * field, and then binds itself to the injected presenter. The presenter reads those streams
 * through the view interface and sends MelriVexModel updates back. getDisposer renders each update
 * by toggling the loading overlay, field enabling, keyboard and error text. Back navigation and a
 * SUCCESS state reach the target controller only when it implements EmailCallbacks.
 */
package email

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import app.base.BaseBindingFragment
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import app.image.createAlternatingSpannableForView
import app.mvi.UiBinder
import app.res.screenids.ScreenLayouts
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui.setUpNavigation
import app.ui6.LoadingFlowController
import dagger.android.AndroidInjector
import databinding.RegisterEmployerEmailBinding
import com.bluelinelabs.conductor.Controller
import melrivex.MelriVexModel
import melrivex.MelriVexModel.EnterEmailState.*
import injection.inject
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import mu.KotlinLogging
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject

/**
 * Screen for entering an employer email. It feeds submit actions and text changes to the presenter
 * and renders each MelriVexModel it gets back.
 */
class RegisterEmployerEmailFragment : BaseBindingFragment<RegisterEmployerEmailBinding>(),
        RegisterEmployerEmailView {

    /**
     * Set by inject(this). bindView in onViewCreated connects it to this view's streams.
     */
    @Inject
    lateinit var viewModel: EmailVerificationPresenter

    /**
     * Receives the "RegisterEmployerEmail" event from the doOnNext on submitClick.
     */
    @Inject
    lateinit var analyticsTracker: Tracker

    /**
     * Holds the email field's selection start, captured after view setup and after each
     * PENDING_USER_ACTION render.
     */
    private var cursorPosition: Int = 0

    /**
     * Assigned in onViewCreated. Reading it through its getter before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var submitClick: Observable<Any>
    /**
     * Carries the email field's text as non-null strings; consecutive equal values pass only once.
     */
    private lateinit var phoneNumberTextChanged: Observable<String>

    override val layoutId: Int = ScreenLayouts.layoutTwo

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Must run before bindView below, because viewModel is lateinit.
        inject(this)

        with(binding!!) {
            with(toolbar) {
                // Hides the keyboard, then calls onBack only if the target controller implements
                // EmailCallbacks. A null or non-matching target is just logged.
                setUpNavigation {
                    email.hideSoftKeyboard()
                    val logger = KotlinLogging.logger {}
                    val target = targetController
                    var callbacks: EmailCallbacks? = null
                    if (target != null) {
                        // Checks the type before the cast so the cast cannot throw
                        // ClassCastException.
                        if (EmailCallbacks::class.java.isAssignableFrom(target.javaClass)) {
                            callbacks = target as EmailCallbacks
                        } else {
                            logger.warn { "$target does not implement interface of type=${EmailCallbacks::class.java}" }
                        }
                    }
                    if (callbacks == null) {
                        logger.debug { "${this@RegisterEmployerEmailFragment} targetController was null" }
                    }
                    callbacks?.onBack(this@RegisterEmployerEmailFragment)
                }
            }

            // Rebuilds the description from its current text; null text becomes an empty string
            // first.
            description.text = createAlternatingSpannableForView(
                    root,
                    description.text.orEmptyString()
            )
            // The enter key always submits, but the IME done action submits only with non-empty
            // text. publish/refCount shares one listener among subscribers, and each emission is
            // tracked.
            with(email) {
                // Submit on the enter key, or on the IME "done" action when something was typed
                submitClick = Observable.merge(
                        keys { event ->
                            event.isEnterKey()
                        },
                        editorActionEvents { actionEvent ->
                            length() > 0 && actionEvent.actionId == EditorInfo.IME_ACTION_DONE
                        }
                )
                        .publish()
                        .refCount()
                        .doOnNext { analyticsTracker.trackEvent("RegisterEmployerEmail") }

                val textChanges = textChanges()

                // For example, typing "a" and then a render calling setText("a") yields a single
                // "a" downstream.
                phoneNumberTextChanged = textChanges
                        .map { it.orEmptyString() }
                        .publish()
                        .refCount()
                        .distinctUntilChanged()
            }

            cursorPosition = email.selectionStart

            // bindView's disposable joins getDisposables so it is released along with the screen's
            // other subscriptions.
            getDisposables().add(viewModel.bindView(this@RegisterEmployerEmailFragment))
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Shows the keyboard on every attach, not only the first.
        binding?.email.showSoftKeyboard()
    }

    override fun getSubmitClick(): Observable<Any> = submitClick

    override fun createBinding(view: View): RegisterEmployerEmailBinding {
        return RegisterEmployerEmailBinding.bind(view)
    }

    /**
     * Injects as soon as a context exists; onViewCreated injects again before binding.
     */
    override fun onContextAvailable(context: Context) {
        inject(this)
    }

    companion object

    /**
     * Implemented by the target controller to receive back navigation and the submitted email.
     */
    interface EmailCallbacks {
        fun onBack(controller: Controller)

        fun onEmailSubmitted(email: String)
    }

    /**
     * Uses the same lookup as the back handler, but delivers onEmailSubmitted instead.
     */
    private fun notifyEmailSubmitted(email: String) {
        val logger = KotlinLogging.logger {}
        val target = targetController
        var callbacks: EmailCallbacks? = null
        if (target != null) {
            if (EmailCallbacks::class.java.isAssignableFrom(target.javaClass)) {
                callbacks = target as EmailCallbacks
            } else {
                logger.warn { "$target does not implement interface of type=${EmailCallbacks::class.java}" }
            }
        }
        if (callbacks == null) {
            logger.debug { "$this targetController was null" }
        }
        callbacks?.onEmailSubmitted(email)
    }

    /**
     * Dagger subcomponent that builds the injector used by inject(this).
     */
    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<RegisterEmployerEmailFragment> {
        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<RegisterEmployerEmailFragment>
    }

    override fun getDisposer(): Function<Observable<MelriVexModel>, Disposable> = UiBinder.uiReaction { uiModel ->
        Timber.d("updating with uiModel=%s", uiModel)

        // INDICATE_LOADING drives the router's loading overlay, and PROCESSING disables the field.
        val updatingScreen = uiModel.state == INDICATE_LOADING
        val screenState = uiModel.state
        val processing = uiModel.state == PROCESSING
        LoadingFlowController.updateLoading(updatingScreen, router)
        with(binding!!) {
            email.isEnabled = processing.not()
            // Loading hides the keyboard, PROCESSING leaves it unchanged, and every other state
            // shows it.
            when {
                updatingScreen -> email.hideSoftKeyboard()
                processing.not() -> email.showSoftKeyboard()
            }

            // Each error state replaces the input error with its string. INDICATE_LOADING and
            // SUCCESS keep whatever error is already shown.
            when (screenState) {
                INDICATE_LOADING -> {}
                PROCESSING -> emailInputLayout.error = null
                ERROR_GENERIC -> emailInputLayout.error = resources!!.getString(ResourceIds.regular_error_message)
                ERROR_NETWORK -> emailInputLayout.error = resources!!.getString(ResourceIds.internet_error_message)
                ERROR_LOCAL_INVALID -> emailInputLayout.error = resources!!.getString(ResourceIds.invalid_email_entered_error)
                ERROR_REMOTE_INVALID -> emailInputLayout.error = resources!!.getString(ResourceIds.invalid_invite_email_entered_error)
                SUCCESS -> notifyEmailSubmitted(uiModel.email)
                // Writes the model's text into the field only when it differs, to skip a setText
                // that would move the cursor and emit a text change. For example, "ab" in the
                // field and "abc" in the model gives setText("abc") with the cursor at 3.
                PENDING_USER_ACTION -> {
                    emailInputLayout.error = null
                    val fieldText = email.text.toString()
                    val viewModelMsisdnText = uiModel.email
                    if (!TextUtils.equals(fieldText, viewModelMsisdnText)) {
                        with(email) {
                            setText(viewModelMsisdnText)
                            setSelection(viewModelMsisdnText.length)
                        }
                    }
                    cursorPosition = email.selectionStart
                }
                ERROR_ALREADY_REGISTERED -> emailInputLayout.error = resources!!.getString(ResourceIds.email_already_registered)
                ERROR_ALREADY_REGISTERED_WITH_CURRENT_USER -> emailInputLayout.error = resources!!.getString(ResourceIds.email_already_registered_with_current_user)
                ERROR_TOO_MANY_OTP_REQUESTED -> emailInputLayout.error = resources!!.getString(ResourceIds.too_many_otp_requested)
            }
        }
    }

    /**
     * Returns the lateinit stream; it is valid only after onViewCreated.
     */
    override fun getPhoneNumberTextChanged(): Observable<String> {
        return phoneNumberTextChanged
    }
}
