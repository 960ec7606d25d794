/*
 * Turns an email form into an MVI screen: text edits, Enter, IME Done and submit clicks become
 * EmailEntryAction values on one relay, getDisposer renders each EmailEntryState into the field,
 * loading view and error text, and effectReaction maps outcomes to navigation callbacks. Every
 * subscription goes into the injected CompositeDisposable. The isUpdatingText flag links rendering
 * and the text stream so rendered text is not echoed back as an edit.
 */
package app.agreement.keys

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.isAccessibilityEnabled
import app.ext.showSoftKeyboard
import app.ext.stripCaretAndNewlines
import app.mvi.Screen
import app.mvi.UiBinder
import dk.velrilia.projects.dart.R
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.obtainLoadingView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import bindings.InputFormBinding
import emailentry.EmailEntryAction
import emailentry.EmailEntryState
import emailentry.SubmitOutcome
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign

class EmailEntryPresenter(
        private val binding: InputFormBinding,
        private val navigation: EnterEmailCallbacks,
        private val compositeDisposable: CompositeDisposable,
) : Screen<EmailEntryState, EmailEntryAction, SubmitOutcome> {

    /**
     * Set only while rendering writes the field; textChanges reports that write synchronously, and
     * the filter in init drops it.
     */
    private var isUpdatingText: Boolean = false

    /**
     * PublishRelay keeps no value, so actions emitted before actionStream is subscribed are not
     * delivered.
     */
    private val actionRelay: Relay<EmailEntryAction> = PublishRelay.create()
    private val actions: Observable<EmailEntryAction> = actionRelay

    private val root: FrameLayout = binding.root
    private val context: Context = root.context
    private val loadingView = root.obtainLoadingView(
            loadingInProgressAnnouncement = context.getString(R.string.email_entry_loading),
            loadingCompletedAnnouncement = ""
    )

    // Hides the keyboard once the composite disposable is disposed
    private fun cancelClicks() {
        // never() never completes, so the callback runs only when compositeDisposable is disposed
        // or cleared.
        compositeDisposable += Observable.never<Unit>()
                .doOnDispose {
                    binding.hideKeyboard()
                }
                .subscribe()
    }

    private fun InputFormBinding.hideKeyboard() {
        email.hideSoftKeyboard()
    }

    private fun openKeyboard() {
        // The keyboard opens automatically only when isAccessibilityEnabled returns false.
        val hasPermission = binding.root.context.isAccessibilityEnabled()
        if (!hasPermission) {
            binding.email.showSoftKeyboard()
        }
    }

    init {
        val toolbar = binding.toolbar
        toolbar.setToolbarTitleRes(R.string.email_entry_title)
        toolbar.setUpNavigation { onDismissClicked() }
        cancelClicks()
        openKeyboard()

        // distinctUntilChanged runs before the isUpdatingText filter, so rendered text still
        // becomes the last seen value; typing a newline after a rendered address strips back to
        // the same string and emits nothing.
        val emailTextStream: Observable<String> = binding.email.textChanges()
                .map { trimText(it) }
                .publish()
                .autoConnect()
                .distinctUntilChanged()

        compositeDisposable += emailTextStream
                .filter { isNotUpdatingText(it) }
                .subscribe { emitTextChanged(it) }

        // The lambdas are the handled predicates, so matching Enter keys and Done actions are
        // consumed here.
        val enterPressStream = binding.email.keys { it.isEnterKey() }
        val submitClickStream = binding.submit.clicks()
        val editorDonePressStream = binding.email.editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE }

        // Enter and Done pass only while submit is enabled; a disabled view delivers no clicks, so
        // all three paths agree, each becoming one OnSubmit.
        val clickEventStream: Observable<Unit> = Observable.merge<Any>(
                enterPressStream.filter { canSubmitOnEnter() },
                editorDonePressStream.filter { canSubmitOnEditorDonePress() },
                submitClickStream
        ).map { Unit }

        compositeDisposable += clickEventStream
                .subscribe {
                    emitClearAction()
                }
    }


    /**
     * Only EmailEntryState.Content is handled; any other subtype fails the cast below with an
     * exception.
     */
    override fun getDisposer(): Function<Observable<EmailEntryState>, Disposable> = UiBinder.uiReaction { state: EmailEntryState ->
        UiDispatcher.getScheduler().debug { "state: $state" }

        val setText = setText@ {
            with(binding) {
                val content = state as EmailEntryState.Content
                if (content.email.isNotEmpty() && email.text.toString() != content.email) {
                    this@EmailEntryPresenter.isUpdatingText = true
                    email.setText(content.email)
                    if (email.hasFocus()) {
                        email.setSelection(email.text?.length ?: 0)
                    }
                    this@EmailEntryPresenter.isUpdatingText = false
                }
                if (content.isLoading) {
                    email.hideSoftKeyboard()
                }
                // Show loading view after hiding keyboard
                loadingView.visibility = if (content.isLoading) View.VISIBLE else View.GONE

                // Null clears the error; MaxLengthExceeded passes its limit as a string argument,
                // 254 becoming "254".
                inputLayout.error = when (val error = content.emailError) {
                    null -> null
                    is EmailEntryState.EmailError.MaxLengthExceeded -> {
                        context.getString(R.string.email_entry_error_max_length, error.maxLength.toString())
                    }
                    EmailEntryState.EmailError.EmptyEmailError -> {
                        context.getString(R.string.email_entry_error_empty)
                    }
                }
            }
        }

        setText()
    }

    private fun trimText(it: CharSequence) = it.toString().stripCaretAndNewlines()

    /**
     * Ignores its argument; only the flag decides.
     */
    private fun isNotUpdatingText(it: String): Boolean {
        return !isUpdatingText
    }

    private fun emitTextChanged(it: String) {
        actionRelay.accept(EmailEntryAction.OnEmailChanged(it))
    }

    private fun canSubmitOnEnter() = binding.submit.isEnabled

    private fun canSubmitOnEditorDonePress() = binding.submit.isEnabled

    private fun emitClearAction() {
        actionRelay.accept(EmailEntryAction.OnSubmit)
    }


    /**
     * Runs the lambda from onEffect with each outcome as receiver.
     */
    private val effectTransformer: Function<Observable<SubmitOutcome>, Disposable> = UiBinder.uiReaction<SubmitOutcome> { onEffect()(it) }

    private fun onEffect(): SubmitOutcome.() -> Unit {
        return {
            UiDispatcher.getScheduler().debug { "effect: $this" }
            // Each listed outcome triggers one navigation callback; only Success forwards data,
            // its email.
            when(this) {
                is SubmitOutcome.Success -> navigation.onEmailEntered(email)
                SubmitOutcome.SubmitError.AlreadyRegisteredError -> navigation.onCancelClicked()
                SubmitOutcome.SubmitError.GenericError -> navigation.onContinueClicked()
                SubmitOutcome.SubmitError.LocalInvalidError -> navigation.onBackClicked()
                SubmitOutcome.SubmitError.NetworkError -> navigation.onSubmitClicked()
                SubmitOutcome.SubmitError.RemoteInvalidError -> navigation.onRetryClicked()
            }
        }
    }

    /**
     * Hides the keyboard before handing dismissal to the callbacks.
     */
    private fun onDismissClicked() {
        binding.email.hideSoftKeyboard()
        navigation.onDismiss()
    }


    override fun effectReaction() = effectTransformer
    override fun actionStream() = actions
}

// InputFormBinding's generic view names as this screen uses them.
private val InputFormBinding.email get() = inputEdit
private val InputFormBinding.submit get() = submitButton
