package com.velrilia.mobility.app.email.signup.migration.msisdn

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import com.velrilia.mobility.app.country.api.model.Country
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnContract.MsisdnIntent
import com.velrilia.mobility.app.email.signup.migration.msisdn.MsisdnContract.MsisdnState
import app.ui.binding2.ProgressFormBinding
import ext.hideSoftKeyboard
import ext.isEnterKey
import ext.isPermissionGrantedByDefault
import ext.orEmptyString
import ext.showSoftKeyboard
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import app.ui3.LoadingView
import loading.addLoadingView
import logging.Logger
import app.mvi.UiBinder
import app.country.preselect.CountryPicker
import app.resources.ResourceIds
import res.ids.widgets.setCloseNavigation
import res.ids.widgets.setToolbarTitleRes

internal class MsisdnView(
    private val binding: ProgressFormBinding,
    private val onDismiss: () -> Unit,
    private val countryNavigation: CountryPicker,
    private val disposables: CompositeDisposable
) : MsisdnContract {

    override val actionStream: Observable<MsisdnIntent>
        get() = intents

    override val disposer: Function<Observable<MsisdnState>, Disposable>
        get() = UiBinder.uiReaction(::render)

    private val context: Context = binding.root.context
    private val root: FrameLayout = binding.root

    // Set while the text is written from the state, so that change is not sent back as an intent
    private var ignoreTextChanges: Boolean = false

    private val actions: Oc.d_2<MsisdnIntent> = Oc.c_2.e()
    private val intents: Observable<MsisdnIntent> = actions
    private val loadingView: LoadingView = root.addLoadingView(
        backgroundColor = context.getString(ResourceIds.defaultColorBackground),
        message = ""
    )

    init {
        binding.toolbar.apply {
            setToolbarTitleRes(titleRes = ResourceIds.migration_msisdn_title)
            setCloseNavigation {
                binding.root.hideSoftKeyboard()
                onDismiss()
            }
        }

        Observable.never<Any>()
            .doOnDispose {
                binding.phoneNumber.hideSoftKeyboard()
            }
            .subscribe()
            .addTo(disposables)

        binding.phoneNumber.imeOptions = EditorInfo.IME_ACTION_DONE
        bindSubmit(binding.phoneNumber, binding.submit)
        binding.button.setOnClickListener {
            binding.phoneNumber.hideSoftKeyboard()
            val country: Country = binding.button.tag as Country
            actions.accept(MsisdnIntent.RequestChangeCountry(country))
        }
        binding.phoneNumber.isSaveEnabled = false

        Nc.a_2.b(binding.phoneNumber).c()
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
        Observable.merge(
            Kc.a_2.c(editText) { event -> event.isEnterKey() }
                .filter { submitButton.isEnabled },
            Nc.a_2.a(editText) { event -> event.a() == EditorInfo.IME_ACTION_DONE }
                .filter { submitButton.isEnabled },
            Kc.a_2.a(submitButton)
        ).subscribe {
            actions.accept(MsisdnIntent.SubmitClicked)
        }.addTo(disposables)
    }

    private fun render(state: MsisdnState) {
        Logger.global().debug {
            "state: $state"
        }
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
                if (!context.isPermissionGrantedByDefault()) {
                    binding.phoneNumber.showSoftKeyboard()
                }
                binding.submit.isEnabled = state.submitEnabled
                binding.submitProgressIndicator.visibility = when (state.isSubmitting) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
                binding.submit.text = when (state.isSubmitting) {
                    true -> null
                    false -> binding.root.context.getString(ResourceIds.add_credit_submit)
                }

                state.phoneNumber.takeUnless { it.isNullOrEmpty() }?.let { phoneNumber ->
                    if (binding.phoneNumber.text.toString() != phoneNumber) {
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

                val hasError: Boolean = state.shouldShowMsisdnError && !state.hasMsisdn
                if (hasError) {
                    binding.inputLayout.editText!!.error =
                        context.getString(ResourceIds.error_mandatory_field_mobile)
                } else {
                    binding.inputLayout.error = null
                }
            }

        }
    }
}
