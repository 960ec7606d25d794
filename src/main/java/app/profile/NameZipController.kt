/*
 * A sign-up form that collects first name, last name and zip code, with a subclass supplying the
 * presenter and the handling of a saved profile. onViewCreated turns the three EditTexts into
 * focus, submit and text streams and exposes them through the NameZipView properties. It then
 * binds the presenter, which reads those streams and sends ProfileUiModel values back through
 * getDisposer into renderUiModel. renderUiModel switches the loading indicator, moves focus,
 * fills, locks or unlocks fields, shows errors, and passes a saved profile to onProfileSaved.
 * Retry, PIN-error and submit signals reach the target controller only when it implements
 * ProcessingListener.
 */
package app.profile

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.base.BaseBindingFragment
import app.base.findTargetController
import app.ext.hasHardwareKeyboard
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.normalizeTitle
import app.ext.orEmptyString
import app.ext.refocusEditTexts
import app.ext.showSoftKeyboard
import app.image.createAlternatingSpannableForView
import injection.FragmentInjector
import app.mvi.UiBinder
import app.profile.databinding.NameZipBinding
import app.ui6.LoadingFlowController
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import mu.KotlinLogging
import profile.model.ProfileUiModel
import profile.model.ProfileUiModel.ProfileState
import profile.model.UserProfileModel

abstract class NameZipController :
    BaseBindingFragment<NameZipBinding>,
    NameZipView {

    constructor() : super()

    constructor(args: Bundle) : super(args)

    override val layoutId: Int = R.layout.name_zip

    /**
     * These stream properties are assigned only in onViewCreated, before bindView runs, so the
     * presenter must not read them before the view exists or they throw
     * UninitializedPropertyAccessException.
     */
    override lateinit var firstNameFocus: Observable<Boolean>
    override lateinit var lastNameFocus: Observable<Boolean>
    override lateinit var zipCodeFocus: Observable<Boolean>
    override lateinit var firstNameSubmitObservable: Observable<Boolean>
    override lateinit var lastNameSubmitObservable: Observable<Boolean>
    override lateinit var zipCodeSubmitObservable: Observable<Boolean>
    override lateinit var firstNameTextChanged: Observable<String>
    override lateinit var lastNameTextChanged: Observable<String>
    override lateinit var zipCodeTextChanged: Observable<String>
    /**
     * Set true on the first PENDING_USER_ACTION model and never reset here; until then
     * renderUiModel drops every ERROR_LOCAL_INVALID model, so field errors cannot appear before
     * the form has been shown for editing.
     */
    private var pendingUserAction = false

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        FragmentInjector.inject(this)

        // Throws IllegalArgumentException if the binding is missing, so this must run after the
        // base class has created it.
        val binding = requireNotNull(binding)
        setTitleWithDescription(binding.title, binding.title.text.toString())
        binding.root.refocusEditTexts(binding.title)

        // Open soft keyboard
        if (!view.context.hasHardwareKeyboard()) {
            (getFocusedField() ?: binding.firstName).showSoftKeyboard()
        }

        // publish().refCount() lets several subscribers share one focus listener; it attaches on
        // the first subscription and detaches when the last one is disposed.
        firstNameFocus = binding.firstName.focusChanges().publish().refCount()
        lastNameFocus = binding.lastName.focusChanges().publish().refCount()
        zipCodeFocus = binding.zipCode.focusChanges().publish().refCount()

        // A key event is emitted, and consumed, only when it is Enter, and an editor action only
        // when it is IME Done; both become true. startWith(false) sits after refCount, so each
        // subscriber gets its own leading false before the shared true values.
        firstNameSubmitObservable = Observable.merge(
            binding.firstName.keys { it.isEnterKey() },
            binding.firstName.editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE },
        ).map { _ -> true }.publish().refCount().startWith(false)

        lastNameSubmitObservable = Observable.merge(
            binding.lastName.keys { it.isEnterKey() },
            binding.lastName.editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE },
        ).map { _ -> true }.publish().refCount().startWith(false)

        zipCodeSubmitObservable = Observable.merge(
            binding.zipCode.keys { it.isEnterKey() },
            binding.zipCode.editorActionEvents { it.actionId == EditorInfo.IME_ACTION_DONE },
        ).map { _ -> true }.publish().refCount().startWith(false)

        // The text stream is shared before distinctUntilChanged, so each subscriber filters
        // repeats on its own; typing "Ann" then deleting and retyping "n" emits "Ann" only once
        // per subscriber.
        firstNameTextChanged = binding.firstName.textChanges()
            .map(::trimFirstName)
            .publish().refCount()
            .distinctUntilChanged()

        lastNameTextChanged = binding.lastName.textChanges()
            .map(::trimLastName)
            .publish().refCount()
            .distinctUntilChanged()

        zipCodeTextChanged = binding.zipCode.textChanges()
            .map(::trimZipCode)
            .publish().refCount()
            .distinctUntilChanged()

        // A submit tap hides the keyboard and tells the target controller processing is done;
        // there is no validation in this handler.
        getDisposables().add(
            binding.submitButton.clicks().subscribe(
                {
                    view.hideSoftKeyboard()
                    val logger = KotlinLogging.logger {}
                    val target = targetController
                    // The target controller is only notified when it implements ProcessingListener
                    val listener = if (target != null) {
                        // Acts as an is-check on the target's runtime class; a target without the
                        // interface logs a warning and leaves listener null, so the tap has no
                        // effect.
                        if (ProcessingListener::class.java.isAssignableFrom(target.javaClass)) {
                            target as ProcessingListener
                        } else {
                            logger.warn { "$target does not implement interface of type=${ProcessingListener::class.java}" }
                            null
                        }
                    } else {
                        null
                    }
                    if (listener == null) {
                        logger.debug { "${this@NameZipController} targetController was null" }
                    }
                    listener?.onProcessingDone()
                },
                { timber.log.Timber.e(it, "BaseProfileController skip!! click stream onError.") }
            )
        )

        // Bound last because the presenter subscribes to the stream properties above, which must
        // already be assigned; the disposable is kept with the others so the binding ends with the
        // view.
        getDisposables().add(createPresenter().bindView(this))
    }

    override fun createBinding(view: View) = NameZipBinding.bind(view)
    private fun trimFirstName(it: CharSequence) = it.orEmptyString()
    private fun trimLastName(it: CharSequence) = it.orEmptyString()
    private fun trimZipCode(it: CharSequence) = it.orEmptyString()

    private fun renderUiModel(uiModel: ProfileUiModel) {
        val binding = requireNotNull(binding)

        // Local validation errors are ignored until a PENDING_USER_ACTION model has been rendered
        // at least once.
        if (!pendingUserAction && uiModel.state == ProfileState.ERROR_LOCAL_INVALID) return
        timber.log.Timber.d("updating with uiModel=%s", uiModel)
        // The loading indicator is on only for INDICATE_LOADING; any other state turns it off.
        LoadingFlowController.updateLoading(
            uiModel.state == ProfileState.INDICATE_LOADING,
            router
        )

        // May be null, which is why each listener call below uses a safe call.
        val processing = findTargetController(ProcessingListener::class.java)

        // Advances focus one step: first name to last name, last name to zip code; from zip code,
        // or with nothing focused, nothing moves. post delays the request until the view's message
        // queue runs.
        if (uiModel.shouldFocusNextField) {
            getFocusedField()?.run {
                if (this == binding.firstName) {
                    binding.lastName.post { binding.lastName.requestFocus() }
                } else if (this == binding.lastName) {
                    binding.zipCode.post { binding.zipCode.requestFocus() }
                }
            }
        }

        when (uiModel.state) {
            ProfileState.SUCCESS -> {
                binding.zipCode.hideSoftKeyboard()
                onProfileSaved(
                    UserProfileModel(
                        firstName = uiModel.firstName,
                        lastName = uiModel.lastName,
                        zipCode = uiModel.zipCode,
                    )
                )
            }
            ProfileState.INITIALIZING -> {
                binding.unlockFields()
            }
            ProfileState.PENDING_USER_ACTION -> {
                // Each field is written only when its text differs, because setText fires
                // textChanges again and moves the cursor, which would disturb the user while
                // typing.
                pendingUserAction = true
                if (!TextUtils.equals(binding.lastName.text, uiModel.lastName)) {
                    binding.lastName.setText(uiModel.lastName)
                }
                if (!TextUtils.equals(binding.zipCode.text, uiModel.zipCode)) {
                    binding.zipCode.setText(uiModel.zipCode)
                }
                if (!TextUtils.equals(binding.firstName.text, uiModel.firstName)) {
                    binding.firstName.setText(uiModel.firstName)
                }
                binding.unlockFields()

                binding.firstName.error = null
                binding.lastName.error = null
                binding.zipCode.error = null

                if (!binding.firstName.context.hasHardwareKeyboard()) {
                    binding.firstName.requestFocus()
                }
                // Puts the cursor at the end of the first name, for example at 3 for "Ann", or at
                // 0 when the text is null.
                binding.firstName.let { it.setSelection(it.text?.length ?: 0) }
            }
            ProfileState.PROCESSING -> {
                binding.lockFields()
            }
            ProfileState.INDICATE_LOADING -> {
                binding.lockFields()
            }
            ProfileState.ERROR_NETWORK -> {
                binding.zipCode.hideSoftKeyboard()
                Toast.makeText(
                    applicationContext,
                    resources!!.getString(R.string.error_text_error_network),
                    Toast.LENGTH_SHORT
                ).show()
                processing?.showRetryError()
            }
            ProfileState.ERROR_GENERIC -> {
                binding.zipCode.hideSoftKeyboard()
                Toast.makeText(
                    applicationContext,
                    resources!!.getString(R.string.error_text_error_generic),
                    Toast.LENGTH_SHORT
                ).show()
                processing?.showRetryError()
            }
            // Fields are checked bottom to top, and each requestFocus overrides the previous one.
            // Focus therefore ends on the highest invalid field: with last name and zip code both
            // invalid, last name ends up focused.
            ProfileState.ERROR_LOCAL_INVALID -> {
                if (uiModel.shouldShowZipCodeError) {
                    binding.zipCode.error = resources!!.getString(R.string.err_text_label)
                    binding.zipCode.requestFocus()
                }
                if (uiModel.shouldShowLastNameError) {
                    binding.lastName.error = resources!!.getString(R.string.err_text_label)
                    binding.lastName.requestFocus()
                }
                if (uiModel.shouldShowFirstNameError) {
                    binding.firstName.error = resources!!.getString(R.string.err_text_label)
                    binding.firstName.requestFocus()
                }
            }
            // Only the zip code is marked, and focus and keyboard are left unchanged.
            ProfileState.ERROR_INVALID -> {
                binding.zipCode.error = resources!!.getString(R.string.err_text_label)
            }
            ProfileState.ERROR_PIN_INVALID -> {
                Toast.makeText(
                    applicationContext,
                    resources!!.getText(R.string.error_text_pin_invalid),
                    Toast.LENGTH_SHORT
                ).show()
                processing?.showPinError()
            }
            // This state deliberately changes nothing on screen.
            ProfileState.ERROR_INTERCEPTED -> Unit
        }
    }

    /**
     * Locking clears all errors before disabling, while unlockFields only enables, so errors shown
     * in ERROR_LOCAL_INVALID survive an unlock.
     */
    private fun NameZipBinding.lockFields() {
        firstName.error = null
        lastName.error = null
        zipCode.error = null

        firstName.isEnabled = false
        lastName.isEnabled = false
        zipCode.isEnabled = false
    }

    private fun NameZipBinding.unlockFields() {
        firstName.isEnabled = true
        lastName.isEnabled = true
        zipCode.isEnabled = true
    }

    /**
     * Each ProfileUiModel delivered to this reaction is passed straight to renderUiModel.
     */
    override fun getDisposer() = UiBinder.uiReaction<ProfileUiModel> { uiModel ->
        renderUiModel(uiModel)
    }

    /**
     * The visible text is a spannable built from the raw title, while contentDescription gets the
     * normalized form for accessibility services.
     */
    fun setTitleWithDescription(titleView: TextView, title: String) {
        val description = title.normalizeTitle()
        titleView.text = createAlternatingSpannableForView(titleView, title)
        titleView.contentDescription = description
    }

    protected abstract fun onProfileSaved(userProfile: UserProfileModel)

    protected abstract fun createPresenter(): ProfilePresenter

    /**
     * Tracking runs on every attach, so a screen attached again is tracked again.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        trackSignupView(view)
    }

    /** Tracks the screen once it is attached; subclasses add their screen name. */
    open fun trackSignupView(view: View) = Unit

    /**
     * Checks fields in form order and returns the first one with focus; it returns null when the
     * binding is gone or no field is focused.
     */
    private fun getFocusedField(): EditText? {
        val firstName = binding?.firstName
        val lastName = binding?.lastName
        val zipCode = binding?.zipCode

        return when {
            firstName?.hasFocus() == true -> firstName
            lastName?.hasFocus() == true -> lastName
            zipCode?.hasFocus() == true -> zipCode
            else -> null
        }
    }

    /**
     * Reads the title from the current binding and throws IllegalArgumentException if there is
     * none.
     */
    fun getTitleView(view: View): TextView {
        return requireNotNull(binding).title
    }

    /**
     * Only onProcessingDone is abstract, so a lambda implementation gets no-op showPinError and
     * showRetryError.
     */
    fun interface ProcessingListener {
        fun onProcessingDone()

        fun showPinError() = Unit
        fun showRetryError() = Unit
    }
}
