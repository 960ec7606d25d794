/*
 * Drives the sign-up profile form: it turns user input into Action objects on a relay and redraws
 * the form from each ProfileState. The init block sets up the form once. It wires the toolbar,
 * subscribes text-change streams for each visible field, picks which field ends the form according
 * to the email configuration toggles, and hides the zip code or phone sections when they are
 * disabled. Every subscription is added to the injected CompositeDisposable, so disposing it tears
 * the view's streams down. State arrives through getDisposer into applyState, which writes text
 * back under the ignore flags so that state-driven edits do not loop back as actions.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.mobility.app.country.api.model.Country
import app.signup.validation.EmailConfigurationToggle
import app.profile3.CountrySelectionListener
import app.ui.binding2.FormScreenBinding
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityEnabled
import app.ext.isEnterKey
import app.ext.normalizeTitle
import app.ext.showSoftKeyboard
import app.ext.orEmptyString as toInputString
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import app.ui3.obtainLoadingView
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.setUpNavigation as onNavigation
import app.ui.setToolbarTitleRes
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.Action
import com.velrilia.mobility.app.email.signup.profile.presentation.SignUpProfileFeature.ProfileState

class SignUpProfileView(
    private val binding: FormScreenBinding,
    private val navigation: CountrySelectionListener,
    private val emailConfigurationToggle: EmailConfigurationToggle,
    private val compositeDisposable: CompositeDisposable,
) : SignUpProfileFeature {

    // Set while text is written from the state, so that the change is not sent back as an action
    private var ignoreFirstNameChange = false
    /**
     * Like the other ignore flags, this is true only for the duration of a synchronous setText
     * call in applyState.
     */
    private var ignoreLastNameChange = false
    private var ignoreZipCodeChange = false
    private var ignorePhoneNumberChange = false

    /**
     * A PublishRelay never errors or completes, and events sent with no subscriber are dropped, so
     * actions emitted before actionStream is subscribed are lost.
     */
    private val actionRelay: Relay<Action> = PublishRelay.create()
    /**
     * Exposed as a plain Observable, so callers of actionStream can read actions but cannot push
     * their own.
     */
    private val actions: Observable<Action> = actionRelay
    private val root = binding.root
    private val context = root.context
    private val loadingView = root.obtainLoadingView(
        loadingInProgressAnnouncement = context.getString(ResourceIds.loadingMessage),
        loadingCompletedAnnouncement = ""
    )

    init {
        binding.toolbar.run {
            setToolbarTitleRes(ResourceIds.signUpProfileTitle)
            // The keyboard is hidden before dismissing, so it does not stay open over the next
            // screen.
            onNavigation {
                root.hideSoftKeyboard()
                navigation.onDismiss()
            }

        }
        // Runs once, just before the first draw, when the phone field has a measured height,
        // making the country code button the same height as the field.
        binding.btnCountryCode.doOnPreDraw {
            val params = binding.btnCountryCode.layoutParams as ViewGroup.LayoutParams
            params.height = binding.phoneNumber.height
            binding.btnCountryCode.layoutParams = params
        }

        // Shows the terms text before the first state arrives; the spans get null URLs until
        // applyState rebinds them with the state's URLs.
        binding.description.bindDescription(null, null)

        // never() emits nothing, so the only effect is the doOnDispose callback, which hides the
        // keyboard when compositeDisposable is disposed.
        Observable.never<Unit>()
            .doOnDispose {
                binding.firstName.hideSoftKeyboard()
            }.subscribe()
            .addTo(compositeDisposable)

        // The keyboard opens automatically on the first name field only when
        // isAccessibilityEnabled reports false.
        if (!context.isAccessibilityEnabled()) {
            binding.firstName.showSoftKeyboard()
        }

        // textChanges emits the current text on subscription, so an OnFirstNameChanged action is
        // sent right away with the field's initial text. distinctUntilChanged drops repeats, and
        // the ignore filter drops text written by applyState.
        binding.firstName.textChanges()
            .map { it.toInputString() }
            .publish()
            .refCount()
            .distinctUntilChanged()
            .filter { !ignoreFirstNameChange }
            .subscribe { name ->
                actionRelay.accept(Action.OnFirstNameChanged(name))
            }
            .addTo(compositeDisposable)

        binding.lastName.textChanges()
            .map { it.toInputString() }
            .publish()
            .refCount()
            .distinctUntilChanged()
            .filter { !ignoreLastNameChange }
            .subscribe { lastName ->
                actionRelay.accept(Action.OnLastNameChanged(lastName))
            }
            .addTo(compositeDisposable)

        // The last visible field gets IME_ACTION_DONE and the submit binding, and earlier fields
        // get NEXT. For example, with MSISDN off and zip code on, lastName gets NEXT and zipcode
        // gets DONE and submits. With MSISDN on and zip code off, zipcode keeps its options but is
        // hidden below.
        if (emailConfigurationToggle.isMsisdnEnabled) {
            binding.lastName.imeOptions = EditorInfo.IME_ACTION_NEXT
            if (emailConfigurationToggle.isZipCodeEnabled) {
                binding.zipcode.imeOptions = EditorInfo.IME_ACTION_NEXT
            }
            binding.phoneNumber.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.submit.bindSubmit(binding.phoneNumber)
        } else {
            if (emailConfigurationToggle.isZipCodeEnabled) {
                binding.lastName.imeOptions = EditorInfo.IME_ACTION_NEXT
                binding.zipcode.imeOptions = EditorInfo.IME_ACTION_DONE
                binding.submit.bindSubmit(binding.zipcode)
            } else {
                binding.lastName.imeOptions = EditorInfo.IME_ACTION_DONE
                binding.submit.bindSubmit(binding.lastName)
            }
        }

        if (emailConfigurationToggle.isZipCodeEnabled) {
            binding.zipcode.textChanges()
                .map { it.toInputString() }
                .publish()
                .refCount()
                .distinctUntilChanged()
                .filter { !ignoreZipCodeChange }
                .subscribe { zipCode ->
                    actionRelay.accept(Action.OnZipCodeChanged(zipCode))
                }.addTo(compositeDisposable)
        } else {
            // Both the input layout and the input itself are hidden, and no zip code stream is
            // subscribed, so no OnZipCodeChanged action is ever sent.
            binding.zipCodeInputLayout.visibility = View.GONE
            binding.zipcode.visibility = View.GONE
        }

        if (emailConfigurationToggle.isMsisdnEnabled) {
            binding.btnCountryCode.clicks()
                .subscribe {
                    binding.phoneNumber.hideSoftKeyboard()
                    // The tag holds the Country that applyState stored with the code text. It is
                    // null until a state carrying a country has been applied.
                    val country = binding.btnCountryCode.tag as Country?
                    navigation.onCountrySelected(country)
                }.addTo(compositeDisposable)

            binding.phoneNumber.textChanges()
                .map { it.toInputString() }
                .publish()
                .refCount()
                .distinctUntilChanged()
                .skip(1)
                .filter { !ignorePhoneNumberChange }
                .subscribe { number ->
                    actionRelay.accept(Action.OnPhoneNumberChanged(binding.phoneNumber.selectionStart, number))
                }.addTo(compositeDisposable)
        } else {
            binding.msisdnContainer.visibility = View.GONE
        }
    }

    /**
     * Three sources trigger OnSubmitClicked: the enter key on the given field, the IME Done action
     * on it, and a click on this button. The key and Done paths are gated on the button's
     * isEnabled, which applyState ties to state.isValid.
     */
    private fun Button.bindSubmit(editText: EditText) {
        // Submit when the enter key or the Done action is used on the field
        val inputEvent = editText.keys { it.isEnterKey() }
            .filter { this.isEnabled }
        // The predicate returns true only for IME_ACTION_DONE, so only that action is consumed and
        // emitted. Other actions such as NEXT keep their default focus movement.
        val actionEvent = editText.editorActions { textViewEditorActionEvent ->
            textViewEditorActionEvent.actionId == EditorInfo.IME_ACTION_DONE
        }
            .filter { this.isEnabled }

        // Submit when button is clicked
        val clickEvent = this.clicks()

        // merge events
        Observable.merge(inputEvent, actionEvent, clickEvent)
            .subscribe {
                actionRelay.accept(Action.OnSubmitClicked)
            }.addTo(compositeDisposable)
    }

    /**
     * Delegates to RxBinding's editorActionEvents, passing the predicate that decides which editor
     * actions are handled.
     */
    private fun EditText.editorActions(handled: (com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent) -> Boolean) =
        editorActionEvents(handled)

    /**
     * Only ProfileState.Content is handled. Each text field follows the same rules: an empty or
     * null state value never clears the field, and the field is written only when its text
     * differs, so typing that the state already matches leaves the cursor alone. For example, if
     * the state has "Ann" and the field shows "An", the text is set and, if the field is focused,
     * the cursor moves to position 3.
     */
    private fun applyState(state: ProfileState) {
        logger.debug { "state: $state" }
        when (state) {
            is ProfileState.Content -> {
                binding.submit.isEnabled = state.isValid

                val firstName = state.firstName
                if (firstName.isNotEmpty()) {
                    if (binding.firstName.text.toString() != firstName) {
                        // The flag is raised around setText so that the textChanges filter drops
                        // the programmatic change instead of sending it back as
                        // OnFirstNameChanged.
                        ignoreFirstNameChange = true
                        binding.firstName.setText(firstName)
                        ignoreFirstNameChange = false
                        if (binding.firstName.hasFocus()) {
                            binding.firstName.setSelection(binding.firstName.text?.length ?: 0)
                        }
                    }
                }

                val lastName = state.lastName
                if (lastName.isNotEmpty()) {
                    if (binding.lastName.text.toString() != lastName) {
                        ignoreLastNameChange = true
                        binding.lastName.setText(lastName)
                        ignoreLastNameChange = false
                        if (binding.lastName.hasFocus()) {
                            binding.lastName.setSelection(binding.lastName.text?.length ?: 0)
                        }
                    }
                }

                val zipCode = state.zipCode
                if (zipCode != null && zipCode.isNotEmpty()) {
                    if (binding.zipcode.text.toString() != zipCode) {
                        ignoreZipCodeChange = true
                        binding.zipcode.setText(zipCode)
                        ignoreZipCodeChange = false
                        if (binding.zipcode.hasFocus()) {
                            binding.zipcode.setSelection(binding.zipcode.text?.length ?: 0)
                        }
                    }
                }

                state.phoneNumber?.let { phone ->
                    if (phone.isNotEmpty()) {
                        if (binding.phoneNumber.text.toString() != phone) {
                            ignorePhoneNumberChange = true
                            binding.phoneNumber.setText(phone)
                            ignorePhoneNumberChange = false
                            if (binding.phoneNumber.hasFocus()) {
                                // The cursor goes to the position reported with the last
                                // OnPhoneNumberChanged, or 0 if the state has none, rather than to
                                // the end as for the other fields.
                                val selectionIndex = state.phoneNumberSelectionIndex ?: 0
                                binding.phoneNumber.setSelection(selectionIndex)
                            }
                        }
                    }
                }

                state.country?.let { country ->
                    if (binding.btnCountryCode.text.toString() != country.countryCode) {
                        binding.btnCountryCode.text = country.countryCode
                        binding.btnCountryCode.tag = country
                    }
                }

                if (state.isLoading) {
                    binding.zipcode.hideSoftKeyboard()
                }
                loadingView.isVisible = state.isLoading

                // Rebuilt on every Content state, so the spans always carry the latest terms and
                // privacy URLs.
                binding.description.bindDescription(state.termsUrl, state.privacyUrl)

                // nameLayout is the layout around the first name field. A MaxLengthExceeded error
                // shows the limit from the error in the message.
                binding.nameLayout.error = when (state.firstNameInputError) {
                    ProfileState.InputError.Required ->
                        context.getString(ResourceIds.invalidInputError)

                    is ProfileState.InputError.MaxLengthExceeded -> context.getString(
                        ResourceIds.maxLengthError,
                        state.firstNameInputError.maxLength.toString()
                    )

                    null -> null
                }

                // emailLayout is the layout around the last name field, following the same mapping
                // as the first name error.
                binding.emailLayout.error = when (state.lastNameInputError) {
                    ProfileState.InputError.Required ->
                        context.getString(ResourceIds.invalidInputError)

                    is ProfileState.InputError.MaxLengthExceeded -> context.getString(
                        ResourceIds.maxLengthError,
                        state.lastNameInputError.maxLength.toString()
                    )

                    null -> null
                }

                binding.zipCodeInputLayout.error = when (state.zipCodeInputError) {
                    ProfileState.ZipCodeInputError.InvalidZipCode -> {
                        context.getString(ResourceIds.invalidInputError)
                    }

                    null -> {
                        null
                    }
                }

                // The phone error is shown only when the input-error flag is set and the number is
                // also not valid, and it is cleared in every other case.
                if (state.msisdnInputError && !state.isMsisdnValid) {
                    binding.phoneLayout.error = context.getString(ResourceIds.invalidPhoneNumberError)
                } else {
                    binding.phoneLayout.error = null
                }
            }
        }
    }

    fun TextView.bindDescription(termsUrl: String?, privacyUrl: String?) {
        val terms = this@SignUpProfileView.context.getString(ResourceIds.termsOfUse)
        val privacy = this@SignUpProfileView.context.getString(ResourceIds.privacyPolicy)
        // The terms and privacy labels are inserted into the formatted description, and their
        // positions are then found by indexOf. Each span covers the first occurrence of its label.
        val desc = this@SignUpProfileView.context.getString(ResourceIds.termsAndPrivacyDescription, terms, privacy)
        val spannable = SpannableString(desc)
        spannable.setSpan(
            TermsClickSpan(termsUrl),
            spannable.indexOf(terms),
            spannable.indexOf(terms) + terms.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            PrivacyClickSpan(privacyUrl),
            spannable.indexOf(privacy),
            spannable.indexOf(privacy) + privacy.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod is what routes taps to the click spans; without it the spans would
        // not receive clicks.
        movementMethod = LinkMovementMethod.getInstance()
        setText(spannable, TextView.BufferType.SPANNABLE)
        contentDescription = desc.normalizeTitle()
    }

    override fun actionStream() = actions

    /**
     * UiBinder.uiReaction wraps applyState, so each ProfileState in the stream bound through this
     * function is drawn by applyState.
     */
    override fun getDisposer(): Function<Observable<ProfileState>, Disposable> {
        return UiBinder.uiReaction { applyState(it) }
    }
}

// FormScreenBinding's generic names for this form's views
private val FormScreenBinding.firstName get() = nameInput
private val FormScreenBinding.lastName get() = emailInput
private val FormScreenBinding.zipcode get() = passwordInput
private val FormScreenBinding.zipCodeInputLayout get() = passwordLayout
private val FormScreenBinding.phoneNumber get() = phoneInput
/**
 * The country code button is the binding's cancelButton, and its tag holds the selected Country.
 */
private val FormScreenBinding.btnCountryCode get() = cancelButton
private val FormScreenBinding.description get() = titleText
/**
 * This container holds the phone input and is hidden whole when MSISDN is disabled.
 */
private val FormScreenBinding.msisdnContainer get() = contentLayout
private val FormScreenBinding.submit get() = submitButton
