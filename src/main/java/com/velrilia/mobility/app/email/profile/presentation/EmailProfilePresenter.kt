/*
 * Binds a ComplexFormBinding form to an MVI loop. User edits, Enter/Done keys and clicks become
 * ProfileEvent values in one relay, exposed by actionStream(). getDisposer() writes
 * BookingAdapter.Content states back into the views, and effectReaction() turns SearchRouteAction
 * effects into navigation. The updating* flags link the two directions: the renderer raises one
 * around each programmatic setText, so the matching text stream drops that echo instead of
 * reporting it as a user edit. The init block reads EmailConfigurationToggle once to decide which
 * optional fields exist and which field submits. Every subscription goes into the injected
 * CompositeDisposable.
 */
package com.velrilia.mobility.app.email.profile.presentation

import android.content.res.ColorStateList
import androidx.navigation.Navigation
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import bindings.ComplexFormBinding
import bindings.CredentialsBinding
import bindings.LabelValueBinding
import bindings.TitleBodyBinding
import bindings.TitleSubtitleBinding
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import app.account2.Identifier
import com.velrilia.mobility.app.country.api.model.Country
import bindings.ActionPromptBinding
import app.ext.orEmptyString as asString
import app.ext.isAccessibilityEnabled as hasRequestedPermission
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.resolveColor
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import app.ui3.obtainLoadingView
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.signup.validation.EmailConfigurationToggle
import app.theme.Attr as ThemeAttrs
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.tracking.Tracker
import common.ProfileNavigation
import design.AppColors
import emailresources.CommonIds
import verification.applyVerifyVisibility
import verification.updateVerifiedState

/**
 * Presenter for collecting the email profile data.
 */
class EmailProfilePresenter(
    private val binding: ComplexFormBinding,
    private val navigation: ProfileNavigation,
    private val emailConfigurationToggle: EmailConfigurationToggle,
    private val emailAuthEnabled: Boolean,
    private val analyticsTracker: Tracker,
    private val compositeDisposable: CompositeDisposable
) : GfPresenterContract {

    /**
     * Echo guards for the text streams. The renderer sets a flag true only for the span of one
     * setText, and the filter in the matching textChanges chain drops values emitted while it is
     * true.
     */
    private var updatingFirstName = false
    private var updatingLastName = false
    private var updatingZipCode = false
    private var updatingMsisdn = false
    private var updatingPhoneNumber = false

    /**
     * One-shot guard for inflating the identifier rows. The three row bindings below stay null
     * until a matching Identifier appears, and the renderer uses that null to skip refreshing rows
     * that were never built.
     */
    private var rowsInflated = false
    private var primaryEmailBinding: CredentialsBinding? = null
    private var emailIdentifierBinding: TitleBodyBinding? = null
    private var workEmailBinding: LabelValueBinding? = null
    private var infoBinding: TitleSubtitleBinding? = null

    /**
     * A PublishRelay keeps nothing for late subscribers, so events accepted before actionStream()
     * is subscribed are lost. As a Relay it never carries a terminal event.
     */
    private val intentRelay: Relay<ProfileEvent> = PublishRelay.create<ProfileEvent>()
    /**
     * The relay is exposed only as Observable, so consumers can read events but cannot push them.
     */
    private val intents: Observable<ProfileEvent> = intentRelay
    private val context = binding.root.context

    /**
     * Both announcement strings are resolved once, at construction. The view's visibility is then
     * driven by state.isLoading in the renderer.
     */
    private val snackbar = binding.root.obtainLoadingView(
        loadingInProgressAnnouncement = context.getString(ResourceIds.loadingMessage, context.getString(ResourceIds.profileTitle)),
        loadingCompletedAnnouncement = context.getString(ResourceIds.profileTitle)
    )

    /**
     * Kotlin runs property initializers and init blocks in textual order. effectRenderer is
     * declared below this block, so it is still unassigned while the block runs and must not be
     * used here.
     */
    init {
        binding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.profileTitle)
            setCloseNavigation { navigation.onDismiss() }
        }

        // match the country code button height to the phone number input
        binding.btnCountryCode.doOnPreDraw {
            // doOnPreDraw fires once, after layout, when phoneNumber has a measured height.
            // Reading that height any earlier would give 0.
            binding.btnCountryCode.updateLayoutParams {
                height = binding.phoneNumber.height
            }
        }

        // When hasRequestedPermission() returns false for this context, the root view is made
        // focusable in both touch and non-touch mode.
        if (!binding.root.context.hasRequestedPermission()) run {
            binding.root.isFocusable = true
            binding.root.isFocusableInTouchMode = true
        }

        // Observable.never neither emits nor completes. Its doOnDispose therefore runs only when
        // compositeDisposable is disposed or cleared, which hides the keyboard at teardown.
        val tearDownDisposable = Observable.never<Any>()
            .doOnDispose {
                binding.firstName.hideSoftKeyboard()
            }
            .subscribe()

        compositeDisposable += tearDownDisposable

        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // value. distinctUntilChanged runs before the echo filter, so a value written by the
        // renderer still becomes the last value seen. For example, after the renderer writes
        // "Ann", a user edit that also yields "Ann" is not emitted.
        val firstNameIntentDisposable = binding.firstName
            .textChanges()
            .map { it.asString() }
            .skip(1) // skip first value change that comes immediately
            .publish()
            .refCount()
            .distinctUntilChanged()
            .filter { !updatingFirstName }
            .subscribe {
                intentRelay.accept(ProfileEvent.OnFirstNameChanged(it))
            }

        compositeDisposable += firstNameIntentDisposable

        val lastNameIntentDisposable = binding.lastName
            .textChanges()
            .map { it.asString() }
            .skip(1) // skip first value change that comes immediately
            .publish()
            .refCount()
            .distinctUntilChanged()
            .filter { !updatingLastName }
            .subscribe {
                intentRelay.accept(ProfileEvent.OnLastNameChanged(it))
            }

        compositeDisposable += lastNameIntentDisposable

        // Only the last visible field gets IME_ACTION_DONE and is wired to submit, and earlier
        // fields get NEXT. With MSISDN on, phoneNumber is last; with only zip on, zipcode is last;
        // with neither, lastName is last. Each branch calls bindSubmitButton exactly once, so the
        // submit button has a single click subscription.
        if (emailConfigurationToggle.isMsisdnEnabled) {
            binding.lastName.imeOptions = EditorInfo.IME_ACTION_NEXT
            if (emailConfigurationToggle.isZipCodeEnabled) {
                binding.zipcode.imeOptions = EditorInfo.IME_ACTION_NEXT
            }
            binding.phoneNumber.imeOptions = EditorInfo.IME_ACTION_DONE
            bindSubmitButton(binding.phoneNumber, binding.submit)
        } else if (emailConfigurationToggle.isZipCodeEnabled) {
            binding.lastName.imeOptions = EditorInfo.IME_ACTION_NEXT
            binding.zipcode.imeOptions = EditorInfo.IME_ACTION_DONE
            bindSubmitButton(binding.zipcode, binding.submit)
        } else {
            binding.lastName.imeOptions = EditorInfo.IME_ACTION_DONE
            bindSubmitButton(binding.lastName, binding.submit)
        }

        // The zip stream is subscribed only when the toggle is on. Otherwise both the input layout
        // and the field are hidden.
        if (emailConfigurationToggle.isZipCodeEnabled) {
            val zipIntentDisposable = binding.zipcode
                .textChanges()
                .map { it.asString() }
                .skip(1) // skip first value change that comes immediately
                .publish()
                .refCount()
                .distinctUntilChanged()
                .filter { !updatingZipCode }
                .subscribe {
                    intentRelay.accept(ProfileEvent.OnZipCodeChanged(it))
                }

            compositeDisposable += zipIntentDisposable
        } else {
            binding.zipCodeInputLayout.visibility = View.GONE
            binding.zipcode.visibility = View.GONE
        }

        if (emailConfigurationToggle.isMsisdnEnabled) {
            // The button's tag holds the Country that the renderer stores beside its text. While
            // the tag is still null, a click only hides the keyboard and opens no picker.
            val countryIntentDisposable = binding.btnCountryCode
                .clicks()
                .subscribe {
                    binding.phoneNumber.hideSoftKeyboard()
                    (binding.btnCountryCode.tag as Country?)?.let { navigation.onCountryClicked(it) }
                }

            compositeDisposable += countryIntentDisposable

            val phoneIntentDisposable = binding.phoneNumber
                .textChanges()
                .map { it.asString() }
                .skip(1) // skip first value change that comes immediately
                .publish()
                .refCount()
                .distinctUntilChanged()
                .filter { !updatingPhoneNumber }
                .subscribe {
                    // The caret position is captured with the text, so the state can hand it back
                    // as phoneNumberSelectionIndex for the renderer to restore.
                    val offset = binding.phoneNumber.selectionStart

                    intentRelay.accept(ProfileEvent.OnPhoneNumberChanged(offset, it))
                }

            compositeDisposable += phoneIntentDisposable
        } else {
            // This hides the MSISDN block at setup, but each Content state later sets
            // msisdnContainer visibility again from state.hasPhoneAttribute.
            binding.msisdnContainer.visibility = View.GONE
        }

        binding.actionPrompt.actionButton.setOnClickListener {
            // The action prompt button always sends OnStart, whatever the field contents are.
            intentRelay.accept(ProfileEvent.OnStart)
        }
    }

    /**
     * Built once and reused by every renderEffect() call. Each effect first passes binding.root to
     * Navigation.a.
     */
    private val effectRenderer: Function<Observable<SearchRouteAction>, Disposable> =
        UiBinder.uiReaction { effect: SearchRouteAction ->
            logger.debug { "effect: $effect" }

            // The NavController is looked up again for every effect from binding.root.
            // Navigation.findNavController throws IllegalStateException if the view is not inside
            // a NavHost.
            val navController = Navigation.findNavController(binding.root)

            // Failures open the e-mail screens' error dialogs (ids shared with change password).
            when (effect) {
                // Error and InvalidIdentifier go to the same destination.
                SearchRouteAction.SearchAction.Error,
                SearchRouteAction.SearchAction.InvalidIdentifier -> {
                    navController.navigate(CommonIds.loadingFinished)
                }

                SearchRouteAction.SearchAction.NetworkDown -> {
                    navController.navigate(CommonIds.loading)
                }

                SearchRouteAction.SearchAction.Throttled -> {
                    navController.navigate(CommonIds.otpRequested)
                }

                // Unauthorized does not use the NavController; logout is left to
                // ProfileNavigation.
                SearchRouteAction.SearchAction.Unauthorized -> {
                    navigation.onLogoutRequested()
                }

                is SearchRouteAction.RouteSelectAction -> {
                    // The keyboard is hidden before the phone verification opens.
                    binding.phoneNumber.hideSoftKeyboard()

                    // The MSISDN carried by the effect is passed unchanged to the verification
                    // flow.
                    navigation.onMsisdnVerificationRequested(effect.msisdn)
                }
            }
        }

    /**
     * Merges three submit triggers. Enter keys and the IME Done action count only while the submit
     * button is enabled, and Android delivers no clicks to a disabled button. The predicates also
     * mark those key and editor events as handled for the field. Each trigger records the
     * analytics event and then sends OnRetry.
     */
    private fun bindSubmitButton(editText: EditText, submitButton: Button) {
        val submitButtonIntentDisposable = Observable.merge(
            editText.keys { keyEvent -> keyEvent.isEnterKey() }
                .filter { submitButton.isEnabled },

            editText.editorActionEvents { event -> event.actionId == EditorInfo.IME_ACTION_DONE }
                .filter { submitButton.isEnabled },

            submitButton.clicks()
        ).subscribe {
            analyticsTracker.trackEvent("MoreNameAndZipCodeStored")

            intentRelay.accept(ProfileEvent.OnRetry)
        }

        compositeDisposable += submitButtonIntentDisposable
    }

    override fun effectReaction(): Function<Observable<SearchRouteAction>, Disposable> {
        // Returns the single instance built at construction, not a new reaction.
        return effectRenderer
    }

    override fun actionStream(): Observable<ProfileEvent> {
        return intents
    }

    override fun getDisposer(): Function<Observable<BookingAdapter>, Disposable> {
        // Unlike effectReaction(), each call builds a new reaction. State types other than Content
        // are ignored.
        return UiBinder.uiReaction { state: BookingAdapter ->
            logger.debug { "state: $state" }

            when (state) {
                is BookingAdapter.Content -> {
                    with(binding) {
                        // 1) FIRST NAME
                        if ((state.firstName.value.length
                                    > 0) && (firstName.text.toString() != state.firstName.value)
                        ) {
                            // Only non-empty state values that differ from the field are written,
                            // so an empty state never clears what the user typed. For example,
                            // state "" with field "Jo" leaves "Jo" in place, while state "Joe"
                            // with field "Jo" writes "Joe" under the guard.
                            updatingFirstName = true
                            firstName.setText(state.firstName.value)
                            updatingFirstName = false

                            if (firstName.hasFocus()) {
                                // The caret moves to the end of the rewritten text, but only if
                                // the field has focus.
                                firstName.setSelection(firstName.text?.length ?: 0)
                            }
                        }

                        // 2) LAST NAME
                        if ((state.lastName.value.length > 0) &&
                            (lastName.text.toString() != state.lastName.value)
                        ) {
                            // This repeats the first-name rule for the last name, under its own
                            // guard flag.
                            updatingLastName = true
                            lastName.setText(state.lastName.value)
                            updatingLastName = false

                            if (lastName.hasFocus()) {
                                lastName.setSelection(lastName.text?.length ?: 0)
                            }
                        }

                        // 3) ZIP CODE
                        if (((state.zipCode?.value?.length ?: 0) > 0) &&
                            (zipcode.text.toString() != state.zipCode?.value)
                        ) {
                            // zipCode may be null. The ?: 0 treats null as empty, so nothing is
                            // written and the field keeps its text.
                            updatingZipCode = true
                            zipcode.setText(state.zipCode?.value)
                            updatingZipCode = false

                            if (zipcode.hasFocus()) {
                                zipcode.setSelection(zipcode.text?.length ?: 0)
                            }
                        }

                        // 4) PHONE NUMBER
                        msisdnContainer.visibility = if (state.hasPhoneAttribute) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        if ((state.phoneAttribute?.phoneNumber != null) &&
                            ((state.phoneAttribute?.phoneNumber?.length ?: 0) > 0) &&
                            (phoneNumber.text.toString() != state.phoneAttribute?.phoneNumber)
                        ) {
                            updatingPhoneNumber = true
                            phoneNumber.setText(state.phoneAttribute?.phoneNumber)
                            updatingPhoneNumber = false

                            if (phoneNumber.hasFocus()) {
                                // Unlike the other fields, the caret goes to the index held in
                                // state, which came from the offset captured when the user edited.
                                // It does not go to the end of the text.
                                phoneNumber.setSelection(state.phoneAttribute?.phoneNumberSelectionIndex ?: 0)
                            }
                        }

                        // 5) COUNTRY CODE
                        if ((state.phoneAttribute?.country != null) &&
                            (btnCountryCode.text.toString() != state.phoneAttribute?.country?.countryCode)
                        ) {
                            // The text and the tag are updated together, so the click handler in
                            // init reads the same Country that is shown.
                            btnCountryCode.setText(state.phoneAttribute?.country?.countryCode)
                            btnCountryCode.tag = state.phoneAttribute?.country
                        }
                        // Rows are appended to binding.container in the order of
                        // state.identifiers.identifiers.
                        if (!rowsInflated && state.identifiers.identifiers.isNotEmpty()) {
                            // Rows are inflated with attachToParent true, so each one is added to
                            // binding.container at once.
                            val inflater = LayoutInflater.from(context)
                            state.identifiers.identifiers.forEach { identifier ->
                                when (identifier) {
                                    is Identifier.MsisdnIdentifier -> {
                                        // A MsisdnIdentifier gets a CredentialsBinding row. If the
                                        // list repeats an identifier type, both rows are added,
                                        // but the field keeps only the later binding.
                                        primaryEmailBinding = CredentialsBinding.inflate(
                                            inflater,
                                            binding.container,
                                            true
                                        )
                                    }

                                    is Identifier.Email -> {
                                        // The email row announces a custom label for its click
                                        // action, and a tap hides the keyboard and asks
                                        // ProfileNavigation to change the email.
                                        emailIdentifierBinding =
                                            TitleBodyBinding.inflate(
                                                inflater,
                                                binding.container,
                                                true
                                            ).also { titleBodyBinding ->
                                                ViewCompat.replaceAccessibilityAction(
                                                    titleBodyBinding.titleText,
                                                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                                                    binding.root.resources.getString(ResourceIds.editEmailAction),
                                                    null
                                                )

                                                titleBodyBinding.titleText.setOnClickListener {
                                                    titleBodyBinding.titleText.hideSoftKeyboard()

                                                    navigation.onEmailChangeRequested()
                                                }
                                            }
                                    }

                                    is Identifier.WorkEmail -> {
                                        workEmailBinding =
                                            LabelValueBinding.inflate(
                                                inflater,
                                                binding.container,
                                                true
                                            )
                                    }

                                    // Other identifiers get no row.
                                    else -> Unit
                                }
                            }

                            // This is set only after a non-empty list. An empty identifiers list
                            // leaves it false, so a later state can still inflate the rows.
                            rowsInflated = true
                        }

                        // The credentials row follows the non-empty and differs rule: secondInput
                        // gets identifiers.phoneNumber, and firstInput gets the country code plus
                        // the Country as its tag. No guard flag is needed because no text stream
                        // listens to these inputs.
                        primaryEmailBinding?.also { credentialsBinding ->
                            if (
                                (state.identifiers.phoneNumber != null) &&
                                ((state.identifiers.phoneNumber?.length ?: 0) > 0) &&
                                (credentialsBinding.secondInput.text.toString() != state.identifiers.phoneNumber)
                            ) {
                                credentialsBinding.secondInput.setText(state.identifiers.phoneNumber)
                                if (credentialsBinding.secondInput.hasFocus()) {
                                    credentialsBinding.secondInput.setSelection(
                                        credentialsBinding.secondInput.text?.length ?: 0
                                    )
                                }
                            }

                            if ((state.identifiers.country != null) &&
                                (credentialsBinding.firstInput.text.toString() !=
                                        state.identifiers.country?.countryCode)
                            ) {
                                credentialsBinding.firstInput.setText(state.identifiers.country?.countryCode)
                                credentialsBinding.firstInput.tag = state.identifiers.country
                            }
                        }

                        // first throws NoSuchElementException if no Email identifier is present.
                        // This branch therefore relies on every state after inflation still
                        // listing one.
                        emailIdentifierBinding?.also { titleBodyBinding ->
                            val emailIdentifier =
                                state.identifiers.identifiers.first { it is Identifier.Email } as Identifier.Email

                            if ((emailIdentifier.email.length > 0) &&
                                (titleBodyBinding.titleText.text.toString() != emailIdentifier.email)
                            ) {
                                titleBodyBinding.titleText.setText(emailIdentifier.email)
                                // The row is enabled only for editable emails, which also governs
                                // whether its click listener can fire.
                                titleBodyBinding.titleText.isEnabled = emailIdentifier.isEditable

                                if (emailIdentifier.isEditable) {
                                    val drawable = ResourcesCompat.getDrawable(
                                        context.resources,
                                        AppColors.editIcon,
                                        context.theme
                                    )!!
                                    // The drawable is wrapped before tinting, so DrawableCompat
                                    // can apply the tint list from the iconTint theme attribute.
                                    // The icon is placed at the end of the text.
                                    val wrappedDrawable = DrawableCompat.wrap(drawable)
                                    DrawableCompat.setTintList(
                                        wrappedDrawable,
                                        ColorStateList.valueOf(titleBodyBinding.root.resolveColor(ThemeAttrs.iconTint))
                                    )
                                    titleBodyBinding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        wrappedDrawable,
                                        null
                                    )
                                }
                            }
                        }

                        // The work email row also uses first, so it relies on later states still
                        // listing a WorkEmail identifier.
                        workEmailBinding?.also { labelValueBinding ->
                            val workEmailIdentifier =
                                state.identifiers.identifiers.first { it is Identifier.WorkEmail } as Identifier.WorkEmail

                            if (
                                (workEmailIdentifier.email.length > 0) &&
                                (labelValueBinding.valueText.text.toString() != workEmailIdentifier.email)
                            ) {
                                labelValueBinding.valueText.setText(workEmailIdentifier.email)
                                // The work email is shown read-only: the value view is disabled
                                // each time its text is written.
                                labelValueBinding.valueText.isEnabled = false
                            }
                        }

                        // This row is inflated once, the first time passengerType is non-null, and
                        // is appended after any rows already in the container. Its title is set
                        // only at inflation.
                        if ((state.passengerType != null) && (infoBinding == null)) {
                            infoBinding = TitleSubtitleBinding.inflate(
                                LayoutInflater.from(context),
                                binding.container,
                                true
                            ).also { titleSubtitleBinding ->
                                titleSubtitleBinding.titleText.setText(state.passengerType)
                            }
                        }

                        if (state.isLoading) {
                            // The keyboard is hidden while loading, and the loading view below is
                            // shown for as long as isLoading stays true.
                            binding.firstName.hideSoftKeyboard()
                        }
                        snackbar.visibility = if (state.isLoading) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        logger.debug { "state.canSubmit()=${state.canSubmit()}" }

                        // The submit button's enabled state also gates the Enter and Done triggers
                        // in bindSubmitButton.
                        submit.isEnabled = state.canSubmit()

                        // Empty maps to the generic invalid-input text, and MaxLengthExceeded
                        // formats its limit into the message. For example, maxLength 50 passes
                        // "50". null clears the error.
                        firstNameInputLayout.error = when (val error = state.firstName.textInputError) {
                            BookingAdapter.Content.FieldState.Text.TextInputError.Empty -> {
                                context.getString(ResourceIds.invalidInputError)
                            }

                            is BookingAdapter.Content.FieldState.Text.TextInputError.MaxLengthExceeded -> {
                                context.getString(ResourceIds.maxLengthError, error.maxLength.toString())
                            }

                            null -> {
                                null
                            }
                        }

                        lastNameInputLayout.error = when (val error = state.lastName.textInputError) {
                            BookingAdapter.Content.FieldState.Text.TextInputError.Empty -> {
                                context.getString(ResourceIds.invalidInputError)
                            }

                            is BookingAdapter.Content.FieldState.Text.TextInputError.MaxLengthExceeded -> {
                                context.getString(ResourceIds.maxLengthError, error.maxLength.toString())
                            }

                            null -> {
                                null
                            }
                        }

                        // With zipCode null, the safe call gives null and the error is cleared.
                        zipCodeInputLayout.error = when (val error = state.zipCode?.textInputError) {
                            BookingAdapter.Content.FieldState.Text.TextInputError.Empty -> {
                                context.getString(ResourceIds.invalidInputError)
                            }

                            is BookingAdapter.Content.FieldState.Text.TextInputError.MaxLengthExceeded -> {
                                context.getString(ResourceIds.maxLengthError, error.maxLength.toString())
                            }

                            null -> {
                                null
                            }
                        }

                        // An invalid number shows its error only when shouldShowError is true. In
                        // that case the verify control is disabled, and the verified state is left
                        // as it was.
                        if (state.phoneAttribute?.shouldShowError == true && !state.phoneAttribute.isMsisdnValid) {
                            applyVerifyVisibility(isEnabled = false)
                            phoneInputLayout.error = context.getString(ResourceIds.invalidPhoneNumberError)
                        } else {
                            // The verify button needs three conditions at once:
                            // shouldShowVerifyState, emailAuthEnabled and a known isVerified. For
                            // example, isVerified null hides the button, and the ?: false below
                            // draws the unverified state.
                            val isVerifyButtonVisible =
                                (state.phoneAttribute?.shouldShowVerifyState == true) &&
                                        emailAuthEnabled &&
                                        (state.msisdndAttribute?.isVerified != null)
                            applyVerifyVisibility(isVerifyButtonVisible)

                            updateVerifiedState(state.msisdndAttribute?.isVerified ?: false)
                            phoneInputLayout.error = null
                        }
                    }
                }
            }
        }
    }
}

// ComplexFormBinding's generic view names, as this presenter reads them.
private val ComplexFormBinding.firstName get() = nameInput
private val ComplexFormBinding.firstNameInputLayout get() = nameInputLayout
private val ComplexFormBinding.lastName get() = emailInput
private val ComplexFormBinding.lastNameInputLayout get() = emailInputLayout
private val ComplexFormBinding.zipcode get() = cityInput
private val ComplexFormBinding.zipCodeInputLayout get() = cityInputLayout
private val ComplexFormBinding.phoneNumber get() = phoneInput
/**
 * The country button is the view named backButton, and its tag carries the selected Country
 * between the renderer and the click handler.
 */
private val ComplexFormBinding.btnCountryCode get() = backButton
private val ComplexFormBinding.msisdnContainer get() = contentLayout
private val ComplexFormBinding.submit get() = nextButton
/**
 * Identifier rows and the passenger-type row are all inflated into this container.
 */
private val ComplexFormBinding.container get() = formContainer
