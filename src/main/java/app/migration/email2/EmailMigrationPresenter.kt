/*
 * Connects the form screen to the login contract. UI events become Action values pushed through a
 * relay, and each State is rendered back into the views. All wiring happens in init, and every
 * subscription goes into the shared disposables, so clearing them tears the screen down.
 */
package app.migration.email2

import ralnetia.BackHandler
import ralnetia.LoginContract
import ralnetia.LoginContract.Action
import ralnetia.LoginContract.State
import android.view.inputmethod.EditorInfo
import app.ext.hasHardwareKeyboard
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.showSoftKeyboard
import app.mvi.UiBinder
import app.resources.R
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import ui.bindings.FormScreenBinding

class EmailMigrationPresenter(
    private val binding: FormScreenBinding,
    private val email: String,
    navigation: BackHandler,
    private val disposables: CompositeDisposable,
) : LoginContract {

    private val context = binding.root.context

    /**
     * A PublishRelay emits only to current subscribers and has no initial value.
     */
    private val events = PublishRelay.create<Action>()

    override fun getDisposer(): Function<Observable<State>, Disposable> {
        return UiBinder.uiReaction { state ->
            binding.apply {
                // Submit stays disabled until the state reports a valid code.
                submitButton.isEnabled = state.emailOtpValid
                if (!state.emailOtp.isNullOrEmpty()) {
                    // Text is rewritten only when it differs, so typing is not interrupted and the
                    // caret does not jump.
                    if ("${emailInput.text}" != state.emailOtp) {
                        emailInput.setText(state.emailOtp)
                        if (emailInput.hasFocus()) {
                            // After a programmatic set, the caret is moved to the end, but only if
                            // the field is focused.
                            emailInput.setSelection(emailInput.text?.length ?: 0)
                        }
                    }
                }
                // Hides the keyboard while a request is loading.
                if (state.loading) {
                    emailInput.hideSoftKeyboard()
                }
            }
        }
    }

    override fun actionStream(): Observable<Action> {
        return events
    }

    init {
        binding.apply {

            toolbar.setToolbarTitleRes(R.string.em2_reset_bttn)
            toolbar.setCloseNavigation { navigation.onBack() }

            titleView.text = context.getString(
                R.string.em2_resetit_desc, email
            )

            // This observable never emits; its only job is to hide the keyboard when the
            // disposables are disposed.
            val finalDisposable = Observable
                .never<Any>()
                .doOnDispose {
                    emailInput.hideSoftKeyboard()
                }.subscribe()

            disposables += finalDisposable

            // Opens the soft keyboard only when there is no hardware keyboard.
            if (context.hasHardwareKeyboard().not()) {
                emailInput.showSoftKeyboard()
            }

            // Input is trimmed before comparison, so typing "ab" and then "ab " sends only one
            // OnOtpChanged.
            disposables += emailInput
                .textChanges()
                .map { it.toString().trim() }
                .publish()
                .refCount()
                .distinctUntilChanged()
                .subscribe {
                    events.accept(
                        Action.OnOtpChanged(otp = it)
                    )
                }

            // Clears the field, which also emits an empty text change, and then requests a new
            // code.
            disposables += cancelButton.clicks()
                .subscribe {
                    emailInput.setText("")
                    events.accept(Action.ResendOtp)
                }

            // The enter key and the IME Done action count only while submit is enabled, matching
            // the button's own state.
            val enterKeyStream = emailInput
                .keys { it.isEnterKey() }
                .filter { submitButton.isEnabled }

            val imeStream = emailInput
                .editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE }
                .filter { submitButton.isEnabled }

            // All three submit sources are merged into a single Submit action.
            disposables += Observable.merge(
                enterKeyStream,
                imeStream,
                submitButton.clicks(),
            ).map { Unit }
                .subscribe { events.accept(Action.Submit) }
        }
    }
}
