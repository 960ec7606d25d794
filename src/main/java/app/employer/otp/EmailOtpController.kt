/*
 * Runs the email one-time-code screen: key presses, editor Done actions and text edits become
 * streams that the injected presenter reads through the EmailOtpView getters. Each EmailOtpUiModel
 * the presenter pushes through getDisposer redraws the code field's error, text, enabled state and
 * keyboard. onViewCreated builds submitClick and codeTextChanged before calling
 * viewModel.bindView(this), since the getters return those lateinit fields. Subscriptions are
 * collected in one CompositeDisposable that onDestroyView clears. Verification success and resend
 * clicks go to the target controller only if it implements OtpListener.
 */
package app.employer.otp

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import app.base.BaseBindingFragment
import app.databinding.EmailOtpBinding
import injection.FragmentInjector
import app.email.otp.EmailOtpUiModel
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import app.image.createAlternatingSpannableForView
import app.mvi.UiBinder
import app.res.screenids.ScreenLayouts
import app.resources.R
import app.tracking.Tracker
import app.ui.setUpNavigation
import app.ui6.LoadingFlowController
import app.bundle.BundleBuilder
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import mu.KotlinLogging
import timber.log.Timber
import javax.inject.Inject

class EmailOtpController constructor(
    args: Bundle?
) : BaseBindingFragment<EmailOtpBinding>(args), EmailOtpView {

    /**
     * Packs the email into the args bundle under KEY_EMAIL_OTP so the primary constructor's init
     * block reads it back from there.
     */
    constructor(email: String) : this(
        BundleBuilder(Bundle())
            .putString(KEY_EMAIL_OTP, email)
            .build()
    )

    override val layoutId: Int = ScreenLayouts.emailOtp

    @Inject lateinit var viewModel: EmployeeEmailOtpPresenter
    @Inject lateinit var analyticsTracker: Tracker

    /**
     * Merged submit gestures; doOnNext sits before publish().refCount(), so each gesture is
     * tracked once, however many subscribers share the stream.
     */
    private lateinit var submitClick: Observable<Any>
    /**
     * Code field text as plain strings, with consecutive equal values dropped.
     */
    private lateinit var codeTextChanged: Observable<String>
    /**
     * Holds the resend-click subscription and the presenter binding so that onDestroyView can
     * release both together.
     */
    private val disposables = CompositeDisposable()
    override lateinit var emailObservable: Observable<String>

    init {
        args?.let {
            // When args is non-null it must contain the email, otherwise the !! throws during
            // construction.
            emailObservable = Observable.just(it.getString(KEY_EMAIL_OTP)!!)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Injection must come before any use of viewModel or analyticsTracker below.
        FragmentInjector.inject(this)
        binding?.let {
            it.toolbar.setUpNavigation { router.popController(this) }
            with(it.description) {
                text = createAlternatingSpannableForView(view, text.orEmptyString())
            }
            submitClick = Observable.merge(
                it.verificationCode.keys { keyEvent -> keyEvent.isEnterKey() },
                it.verificationCode.editorActionEvents { textEvent -> (it.verificationCode.length() > 0 && textEvent.actionId == EditorInfo.IME_ACTION_DONE) }
            ).doOnNext { analyticsTracker.trackEvent("RegisterEmployerOTP") }
                .publish()
                .refCount()
            // distinctUntilChanged sits after refCount, so each subscriber filters repeats on its
            // own.
            codeTextChanged = it.verificationCode.textChanges()
                .map { new -> new.orEmptyString() }
                .publish()
                .refCount()
                .distinctUntilChanged()
            // Errors are logged rather than rethrown, and an error still ends this click stream.
            disposables.add(it.resendActivationCode.clicks()
                .subscribe(
                    {
                        Timber.d("resendCodeClickedSuccessfully")
                        // Resolves the target controller as OtpListener, logging when it is missing or of another type
                        val logger = KotlinLogging.logger {}
                        val target = targetController
                        val listener = target?.let { controller ->
                            if (OtpListener::class.java.isAssignableFrom(controller.javaClass)) {
                                controller as OtpListener
                            } else {
                                logger.warn { "$controller does not implement interface of type=${OtpListener::class.java}" }
                                null
                            }
                        }
                        if (listener == null) {
                            logger.debug { "$this targetController was null" }
                        }
                        listener?.onResendOtpClicked()
                    },
                    { error ->
                        Timber.e(error, "EmailOtpController resendOtp click stream onError.")
                    }
                )
            )
        }
        // Runs last, after both input streams are assigned; the returned Disposable is released in
        // onDestroyView along with the others.
        disposables.add(viewModel.bindView(this))
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Opens the keyboard on the code field every time the view attaches.
        binding?.verificationCode?.apply {
            showSoftKeyboard()
        }
    }

    override fun createBinding(view: View) = EmailOtpBinding.bind(view)

    override fun onDestroyView(view: View) {
        // clear() disposes the current subscriptions but keeps the container usable, so a later
        // onViewCreated can add new ones.
        disposables.clear()
        super.onDestroyView(view)
    }

    override fun getSubmitClick(): Observable<Any> {
        return submitClick
    }

    override fun getCodeTextChanged(): Observable<String> {
        return codeTextChanged
    }

    /**
     * Reached from the OTP_VERIFIED branch of getDisposer; it hides the keyboard, tracks success,
     * then notifies the listener.
     */
    fun onOtpVerified() {
        binding?.apply {
            verificationCode?.apply {
                hideSoftKeyboard()
            }
        }
        analyticsTracker.trackEvent("RegisterEmployerSuccess")
        // Resolves the target controller as OtpListener, logging when it is missing or of another type
        val logger = KotlinLogging.logger {}
        val target = targetController
        val listener = target?.let { controller ->
            if (OtpListener::class.java.isAssignableFrom(controller.javaClass)) {
                controller as OtpListener
            } else {
                logger.warn { "$controller does not implement interface of type=${OtpListener::class.java}" }
                null
            }
        }
        if (listener == null) {
            logger.debug { "$this targetController was null" }
        }
        listener?.onEmailOtpVerified()
    }

    override fun getDisposer(): Function<Observable<EmailOtpUiModel>, Disposable> =
        UiBinder.uiReaction { uiModel ->
            Timber.d("updating with uiModel=%s", uiModel)
            // Example: INDICATE_LOADING shows loading, keeps the field enabled and hides the
            // keyboard. PROCESSING disables the field and leaves the keyboard as it is. Every
            // other state hides loading, enables the field and shows the keyboard.
            binding?.apply {
                val indicateLoading = uiModel.state == EmailOtpUiModel.OtpState.INDICATE_LOADING
                val isProcessing = uiModel.state == EmailOtpUiModel.OtpState.PROCESSING
                LoadingFlowController.updateLoading(indicateLoading, router)

                verificationCode.isEnabled = !isProcessing
                if (indicateLoading) {
                    verificationCode.hideSoftKeyboard()
                } else if (!isProcessing) {
                    verificationCode.showSoftKeyboard()
                }
                when (uiModel.state) {
                    EmailOtpUiModel.OtpState.INDICATE_LOADING -> {
                        // NO-OP
                    }
                    EmailOtpUiModel.OtpState.ERROR_NETWORK -> {
                        verificationCode.error = resources!!.getString(R.string.validation_error_network)
                    }
                    EmailOtpUiModel.OtpState.PENDING_USER_ACTION -> {
                        verificationCode.error = null
                        // Equal text is skipped, so echoing the user's own input does not move the
                        // cursor or fire another text change. When the text is replaced, the
                        // cursor goes to its end.
                        if (!TextUtils.equals(verificationCode.text, uiModel.validationCode)) {
                            verificationCode.setText(uiModel.validationCode)
                            verificationCode.setSelection(uiModel.validationCode.length)
                        }
                    }
                    EmailOtpUiModel.OtpState.OTP_VERIFIED -> {
                        onOtpVerified()
                    }
                    // Invalid codes from both the local and the remote check show the same
                    // message.
                    EmailOtpUiModel.OtpState.ERROR_INVALID, EmailOtpUiModel.OtpState.ERROR_LOCAL_INVALID -> {
                        verificationCode.error = resources!!.getString(R.string.validation_error_otp_validate_invalid)
                    }
                    EmailOtpUiModel.OtpState.ERROR_TOO_MANY_WRONG_OTP_ATTEMPTS -> {
                        verificationCode.error = resources!!.getString(R.string.validation_error_too_many_wrong_otp_attempts)
                    }
                    EmailOtpUiModel.OtpState.PROCESSING -> {
                        verificationCode.error = null
                    }
                    EmailOtpUiModel.OtpState.ERROR_GENERIC -> {
                        verificationCode.error = resources!!.getString(R.string.common_something_went_wrong)
                    }
                }
            }
        }

    companion object {
        /**
         * Bundle key under which the secondary constructor stores the email and init reads it.
         */
        private const val KEY_EMAIL_OTP = "EmailOtpController.email"
    }

    /**
     * Dagger subcomponent whose factory creates the AndroidInjector for this controller.
     */
    @Subcomponent
    interface Component : AndroidInjector<EmailOtpController> {
        @Subcomponent.Factory
        abstract class Factory : AndroidInjector.Factory<EmailOtpController>
    }

    /**
     * Callbacks for the target controller; they are reached only through the lookup in the resend
     * handler and in onOtpVerified.
     */
    interface OtpListener {
        fun onEmailOtpVerified()
        fun onResendOtpClicked()
    }
}
