/*
 * Binds a ProgressFormBinding form to the msisdn screen in both directions. User input (typed
 * text, the country button, and submit by button, Enter key or the "done" action) becomes intents
 * on a PublishRelay exposed by actionStream, while states come back through getDisposer into
 * render. Every subscription is added to the shared CompositeDisposable, and disposing it also
 * hides the keyboard. The country reaches the click handler only through the button tag that
 * render stores, and a flag stops text written by render from coming back as an intent.
 */
package com.velrilia.mobility.app.email.signup.migration.msisdn

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.mobility.app.country.api.model.Country
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnContract.MsisdnIntent
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnContract.MsisdnState
import app.ui.binding2.ProgressFormBinding
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.isAccessibilityEnabled as isPermissionGrantedByDefault
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import app.ui3.LoadingView
import app.ui3.obtainLoadingView
import migration.sharedValue
import app.mvi.UiBinder
import app.country.preselect.CountryPicker
import app.resources.ResourceIds
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes

class MsisdnView(
    private val binding: ProgressFormBinding,
    private val onDismiss: () -> Unit,
    private val countryNavigation: CountryPicker,
    private val disposables: CompositeDisposable
) : MsisdnContract {

    override fun actionStream(): Observable<MsisdnIntent> = intents

    /**
     * States reach render through the function UiBinder.uiReaction builds from it.
     */
    override fun getDisposer(): Function<Observable<MsisdnState>, Disposable> = UiBinder.uiReaction(::render)

    private val context: Context = binding.root.context
    private val root: FrameLayout = binding.root

    // Set while the text is written from the state, so that change is not sent back as an intent
    private var ignoreTextChanges: Boolean = false

    /**
     * A PublishRelay keeps nothing, so intents sent before anyone subscribes to actionStream are
     * dropped.
     */
    private val actions: Relay<MsisdnIntent> = PublishRelay.create()
    private val intents: Observable<MsisdnIntent> = actions
    private val loadingView: LoadingView = root.obtainLoadingView(
        loadingInProgressAnnouncement = context.getString(ResourceIds.loadingMessage),
        loadingCompletedAnnouncement = ""
    )

    init {
        binding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.migration_msisdn_title)
            setCloseNavigation {
                binding.root.hideSoftKeyboard()
                onDismiss()
            }
        }

        // This stream never emits or completes; it exists only so that clearing disposables runs
        // the hook that hides the keyboard.
        Observable.never<Any>()
            .doOnDispose {
                binding.phoneNumber.hideSoftKeyboard()
            }
            .subscribe()
            .addTo(disposables)

        // Needed so the IME_ACTION_DONE filter in bindSubmit matches this field's action.
        binding.phoneNumber.imeOptions = EditorInfo.IME_ACTION_DONE
        bindSubmit(binding.phoneNumber, binding.submit)
        binding.button.setOnClickListener {
            binding.phoneNumber.hideSoftKeyboard()
            // The tag is the Country render stored when it last showed a country code.
            val country: Country = binding.button.tag as Country
            actions.accept(MsisdnIntent.RequestChangeCountry(country))
        }
        // With saving off, Android does not restore the typed text on recreation, so the field's
        // text comes only from state.
        binding.phoneNumber.isSaveEnabled = false

        // skipInitialValue drops the current text emitted on subscribe, distinctUntilChanged drops
        // repeated text, and the filter drops text render is writing.
        binding.phoneNumber.textChanges().skipInitialValue()
            .map { it.orEmptyString() }
            .distinctUntilChanged()
            .filter {
                !ignoreTextChanges
            }.subscribe { text ->
                val index: Int? = binding.phoneNumber.selectionStart
                actions.accept(
                    MsisdnIntent.OnPhoneNumberChanged(
                        currentSelectionIndex = index,
                        phoneNumber = text
                    )
                )
            }.addTo(disposables)

    }

    // Enter key, the "done" editor action and the submit button all submit, but only while the button is enabled
    private fun bindSubmit(editText: EditText, submitButton: Button) {
        // The button clicks need no isEnabled filter because a disabled button produces no clicks,
        // while key and editor events still arrive and must be checked.
        Observable.merge<Any>(
            editText.keys { event -> event.isEnterKey() }
                .filter { submitButton.isEnabled },
            editText.editorActionEvents { event -> event.actionId == EditorInfo.IME_ACTION_DONE }
                .filter { submitButton.isEnabled },
            submitButton.clicks()
        ).subscribe {
            actions.accept(MsisdnIntent.SubmitClicked)
        }.addTo(disposables)
    }

    private fun render(state: MsisdnState) {
        sharedValue.debug {
            "state: $state"
        }
        // The loading overlay is visible only in Loading and hidden in both Idle and Content.
        loadingView.visibility = when (state) {
            is MsisdnState.Loading -> View.VISIBLE
            else -> View.GONE
        }
        when (state) {
            is MsisdnState.Idle -> Unit
            is MsisdnState.Loading -> {
                binding.phoneNumber.hideSoftKeyboard()
            }

            is MsisdnState.Content -> {
                // The keyboard opens on each Content state only when this check, the imported
                // isAccessibilityEnabled under another name, returns false.
                if (!context.isPermissionGrantedByDefault()) {
                    binding.phoneNumber.showSoftKeyboard()
                }
                binding.submit.isEnabled = state.submitEnabled
                binding.submitProgressIndicator.visibility = when (state.isSubmitting) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
                // The label is cleared while submitting so the progress indicator shows on its
                // own.
                binding.submit.text = when (state.isSubmitting) {
                    true -> null
                    false -> binding.root.context.getString(ResourceIds.add_credit_submit)
                }

                // A null or empty phoneNumber leaves the field as it is, and equal text is skipped
                // so rendering does not reset the cursor while the user types; for example, if the
                // field holds "0612" and state says "06 12", the text is replaced.
                state.phoneNumber.takeUnless { it.isNullOrEmpty() }?.let { phoneNumber ->
                    if (binding.phoneNumber.text.toString() != phoneNumber) {
                        // The flag is set only around setText, which fires the text watcher at
                        // once; setSelection comes after and falls back to index 0.
                        ignoreTextChanges = true
                        binding.phoneNumber.setText(phoneNumber)
                        ignoreTextChanges = false
                        binding.phoneNumber.setSelection(state.phoneNumberSelectionIndex ?: 0)
                    }
                }

                state.country?.let { country ->
                    if (binding.button.text.toString() != country.countryCode) {
                        binding.button.text = country.countryCode
                        binding.button.tag = country
                    }
                }

                // The error shows only when it is requested and no msisdn exists;
                // shouldShowMsisdnError true with msisdn "612" gives no error.
                val hasError: Boolean = state.shouldShowMsisdnError && !state.hasMsisdn
                if (hasError) {
                    binding.inputLayout.editText!!.error =
                        context.getString(ResourceIds.error_mandatory_field_mobile)
                } else {
                    binding.inputLayout.editText!!.error = null
                }
            }

        }
    }
}

// ProgressFormBinding's views, as this view reads them: the phone number input, the submit (primary) button, its progress.
private val ProgressFormBinding.phoneNumber get() = input
private val ProgressFormBinding.submit get() = materialButton
private val ProgressFormBinding.submitProgressIndicator get() = progressIndicator
