package app.migration.email2

import ralnetia.BackHandler
import ralnetia.LoginContract
import android.view.inputmethod.EditorInfo
import app.ext.hasHardwareKeyboard
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.showSoftKeyboard
import app.ext.trimmedString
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

    private val events = PublishRelay.create<Action>()

    override fun getDisposer(): Function<Observable<LoginState>, Disposable> {
        return UiBinder.uiReaction { state ->
            binding.apply {
                // The enter-key and IME-done streams read submit.isEnabled, so they follow
                // otpValid too.
                submit.isEnabled = state.otpValid
                if (!state.emailOtp.isNullOrEmpty()) {
                    // Only rewrite the field when the text differs, since setText fires
                    // textChanges again and moves the cursor.
                    if ("${otp.text}" != state.emailOtp) {
                        otp.setText(state.emailOtp)
                        if (otp.hasFocus()) {
                            // Keeps the caret at the end after a programmatic set; a null text
                            // gives position 0.
                            otp.setSelection(otp.text?.length ?: 0)
                        }
                    }
                }
                if (state.loading) {
                    otp.hideSoftKeyboard()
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

            // This never emits or completes; it exists only so that clearing disposables hides the
            // soft keyboard.
            val finalDisposable = Observable
                .never<Any>()
                .doOnDispose {
                    otp.hideSoftKeyboard()
                }.subscribe()

            disposables += finalDisposable

            // The soft keyboard is only shown when there is no hardware keyboard.
            if (context.hasHardwareKeyboard().not()) {
                otp.showSoftKeyboard()
            }

            disposables += otp
                .textChanges()
                .map { it.trimmedString() }
                .publish()
                .h()
                .distinctUntilChanged()
                .subscribe {
                    events.accept(
                        Action.Otp(otp = it)
                    )
                }

            disposables += resendOtp.clicks()
                .subscribe {
                    // The field is cleared before ResendCode is emitted, so the old code goes
                    // through textChanges first.
                    otp.setText("")
                    events.accept(Action.ResendCode)
                }

            // Enter and IME done only submit while the button is enabled, which matches the clicks
            // stream because a disabled view gets no clicks.
            val enterKeyStream = otp
                .keys { it.isEnterKey }
                .filter { submit.isEnabled }

            val imeStream = otp
                .editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE }
                .filter { submit.isEnabled }

            disposables += Observable.merge(
                enterKeyStream,
                imeStream,
                submit.clicks(),
            ).map { Unit }
                .subscribe { events.accept(Action.Submit) }
        }
    }
}
