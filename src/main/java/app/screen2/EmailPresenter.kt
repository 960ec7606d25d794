/*
 * Binds a single-field email form for password reset to an MVI flow. User edits become
 * OnEmailChanged actions, while Enter, IME done and the submit button become SubmitClicked, all
 * pushed through the relay behind actionStream; Enter and done count only while the button is
 * enabled. States write the email, the loading view and the field error back into the form, and
 * the updatingText flag keeps written text from returning as an action. Effects become
 * ResetPasswordCallbacks calls, and every subscription goes into the caller's CompositeDisposable.
 */
package app.screen2

import design.AppColors
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import app.ui.binding2.SingleInputFormBinding
import app.ui3.obtainLoadingView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign

class EmailPresenter(
    private val binding: SingleInputFormBinding,
    private val navigation: ResetPasswordCallbacks,
    private val disposables: CompositeDisposable
) : Screen<ResetPasswordState, ResetPasswordAction, ResetPasswordResult> {

    private val actionRelay: Relay<ResetPasswordAction> = PublishRelay.create()
    override fun actionStream(): Observable<ResetPasswordAction> = actionRelay

    private val root = binding.root
    private val context = root.context
    /**
     * True only while onStateEmitted writes into the input, so that write is not reported as a
     * user edit.
     */
    private var updatingText = false
    private val loadingView = binding.root.obtainLoadingView(
        loadingInProgressAnnouncement = context.getString(ResourceIds.loadingMessage),
        loadingCompletedAnnouncement = ""
    )

    init {
        with(binding.toolbar) {
            setNavigationIcon(AppColors.navigationIcon)
            setTitle(ResourceIds.resetPasswordTitle)

            // All subscriptions live in the composite passed in, so the caller decides when they
            // end.
            disposables += navigationClicks().subscribe { navigation.onDismiss() }

            // Hides the keyboard once the subscriptions are disposed.
            disposables += Observable.never<Unit>().doOnDispose {
                binding.input.hideSoftKeyboard()
            }.subscribe()
        }

        binding.input.requestFocus()
        with(binding.input) {
            // Null text becomes an empty string; distinctUntilChanged sits before the updatingText
            // filter, so it also records text written from state.
            val inputTextStream = textChanges()
                .map { it.orEmptyString() }
                .publish()
                .refCount()
                .distinctUntilChanged()

            // Text set from the state is not sent back as an action.
            disposables += inputTextStream
                .filter { !updatingText }
                .subscribe { actionRelay.accept(ResetPasswordAction.OnEmailChanged(it)) }

            // Keyboard actions:
            val enterPressedKeys = keys { keyEvent -> keyEvent.isEnterKey() }
            // Enter counts only while the submit button is enabled, the same rule the IME done
            // stream below follows.
            val acceptKey = enterPressedKeys.filter { binding.button.isEnabled }

            // The three streams are mapped to Unit so they can merge; each emission is one
            // SubmitClicked, and a disabled button delivers no clicks.
            disposables += Observable.merge(
                acceptKey,
                editorActionEvents { textViewEditorActionEvent ->
                    textViewEditorActionEvent.actionId == EditorInfo.IME_ACTION_DONE
                }.filter { binding.button.isEnabled },
                binding.button.clicks()
            ).map { }.subscribe {
                actionRelay.accept(ResetPasswordAction.SubmitClicked)
            }
        }
    }

    /**
     * Success dismisses the screen; each failure subtype and the OTP case go to their own
     * ResetPasswordCallbacks method, with OTP passing on the email from the result.
     */
    private fun onEffect(effect: ResetPasswordResult) {
        logger.debug {
            "effect: $effect"
        }
        when (effect) {
            ResetPasswordResult.Success ->
                navigation.onDismiss()
            is ResetPasswordResult.Failure ->
                when (effect) {
                    ResetPasswordResult.Failure.TooManyAttemptsFailure ->
                        navigation.onRetryClicked()
                    ResetPasswordResult.Failure.NetworkFailure ->
                        navigation.onSubmitClicked()
                    ResetPasswordResult.Failure.UnknownFailure ->
                        navigation.onResendClicked()
                    ResetPasswordResult.Failure.InvalidEmailFailure ->
                        navigation.onBackClicked()
                }
            is ResetPasswordResult.OtpVerificationRequired ->
                navigation.onEmailChanged(effect.email)
        }
    }

    /**
     * Built once, so effectReaction returns the same binder on every call.
     */
    private val effectBinder = UiBinder.uiReaction<ResetPasswordResult> { onEffect(it) }

    override fun effectReaction(): Function<Observable<ResetPasswordResult>, Disposable> = effectBinder

    override fun getDisposer(): Function<Observable<ResetPasswordState>, Disposable> = UiBinder.uiReaction { onStateEmitted(it) }

    private fun onStateEmitted(contentState: ResetPasswordState) {
        logger.debug {
            "state: $contentState"
        }
        when (contentState) {
            is ResetPasswordState.Content -> {
                if (contentState.email.isNotEmpty() && binding.input.text.toString() != contentState.email) {
                    // Set before setText because textChanges reports the change synchronously
                    // inside setText, and cleared right after.
                    updatingText = true
                    binding.input.setText(contentState.email)
                    if (binding.input.hasFocus()) {
                        binding.input.setSelection(binding.input.text?.length ?: 0)
                    }
                    updatingText = false
                }

                if (contentState.isLoading) {
                    // The keyboard is hidden when loading starts and is not shown again when
                    // loading ends.
                    binding.input.hideSoftKeyboard()
                }

                loadingView.isVisible = contentState.isLoading

                // MaxLengthExceeded fills maxLength into its message, and a null error clears the
                // field's error.
                binding.inputLayout.error = when (val error = contentState.emailError) {
                    is ResetPasswordState.EmailError.MaxLengthExceeded ->
                        context.getString(
                            ResourceIds.emailTooLongError,
                            error.maxLength.toString()
                        )
                    ResetPasswordState.EmailError.InvalidEmail ->
                        context.getString(ResourceIds.invalidEmailError)
                    null -> null
                }
            }
        }
    }
}
