/*
 * Collects a phone number and country, feeds them to PhoneNumberInputPresenter and renders each
 * resulting MsisdnUiModel. onContextAvailable injects the dependencies and seeds countryRelay with
 * a locale-based default. onViewCreated then builds the submit and text-change streams before
 * binding the presenter, so those streams exist before anything reads them. The country picker
 * result, restored state and the default all flow through countryRelay. renderUiModel, passed to
 * UiBinder.uiReaction in getDisposer, maps each status to input state, keyboard, error text or
 * reformatting, and on Success hands the number to the target controller.
 */
package app.msisdn

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.base.BaseBindingFragment
import app.country.Country as Country2
import app.country.CountryController
import app.ext.disableFocus
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.isTablet
import app.ext.normalizeTitle
import app.ext.orEmptyString
import app.ext.refocusEditTextDelayed
import app.ext.sendFocusEventDelayed
import app.ext.showSoftKeyboard
import app.image.createAlternatingSpannableForView
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import injection.FragmentInjector
import timber.log.Timber
import logging.LoggerFactory
import msisdn.MsisdnUiModel
import app.msisdnform.R
import app.agreement.binding.AgreementDetailFormBinding
import app.mvi.UiBinder
import app.payment3.PhoneNumberService
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui6.LoadingFlowController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import javax.inject.Inject

/**
 * This controller accepts a [MsisdnController.MsisdnListener] as its `targetController` to pass on the resulting msisdn
 * that the user has entered and validated.
 */
class MsisdnController : BaseBindingFragment<AgreementDetailFormBinding>(),
    MsisdnView,
    CountryController.CountryListener {

    /**
     * Set by FragmentInjector.inject in onContextAvailable, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var msisdnViewModel: PhoneNumberInputPresenter

    fun getViewModel(): PhoneNumberInputPresenter {
        return msisdnViewModel
    }

    @Inject lateinit var phoneNumberUtilWrapper: PhoneNumberService
    @Inject lateinit var analyticsTracker: Tracker

    @LayoutRes override val layoutId: Int = R.layout.agreement_detail_form
    /**
     * Keeps the latest country and replays it to new subscribers. Country code clicks use
     * withLatestFrom, so a click before any country is held emits nothing.
     */
    private val countryRelay = BehaviorRelay.create<Country2>()
    override fun countrySelections(): Observable<Country2> = countryRelay

    /** Selection start after the last text update, used to place the cursor after the number is reformatted. */
    private var lastSelectionStart: Int = 0

    /**
     * Assigned in onViewCreated by merging Enter key presses with IME Done actions. Done counts
     * only when the field is non-empty. The stream is shared through publish().refCount(); calling
     * submitClicks() before onViewCreated throws.
     */
    private lateinit var submitClick: Observable<Any>

    override fun submitClicks(): Observable<Any> = submitClick

    private lateinit var phoneNumberTextChanged: Observable<String>

    override fun phoneNumberTextChanges(): Observable<String> = phoneNumberTextChanged

    override fun getDisposer() = UiBinder.uiReaction(::renderUiModel)
    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {
        super.onViewCreated(view, savedViewState)
        // Shadows the nullable property so the rest of setup works with a non-null binding.
        val binding = requireNotNull(binding)

        Timber.i(
            "$MsisdnController.this, MsisdnController onContextAvailable called with countryRelay.getValue()=%s, viewModel=%s",
            countryRelay.value,
            msisdnViewModel
        )

        // Taken from the plain header text before that text is replaced by the spannable, so
        // accessibility reads the normalized title.
        binding.msisdnHeader.contentDescription = binding.msisdnHeader.text.toString().normalizeTitle()

        binding.msisdnHeader.text = createAlternatingSpannableForView(
            view,
            binding.msisdnHeader.text.toString()
        )

        binding.phoneNumber.disableFocus()

        binding.msisdnHeader.sendFocusEventDelayed()

        // setup UI
        binding.phoneNumber.refocusEditTextDelayed()

        // setup forms
        submitClick = Observable.merge<Any>(
            binding.phoneNumber.keys { it.isEnterKey() },
            binding.phoneNumber.editorActionEvents { event ->
                binding.phoneNumber.length() > 0 && event.actionId == EditorInfo.IME_ACTION_DONE
            }
        ).publish().refCount()

        // Hides the keyboard and clears any error, then pushes a CountryController for the current
        // country with vertical push and pop animations.
        getDisposables().add(
            binding.countryCode.clicks()
                .withLatestFrom(countryRelay, BiFunction { _: Any, country: Country2 -> country })
                .subscribe({ country ->
                    binding.phoneNumber.hideSoftKeyboard()
                    binding.phoneNumber.error = null

                    val countryController = CountryController(country)
                    // Makes this controller the picker's target, which is how the selection
                    // returns through onCountryPicked.
                    countryController.targetController = this
                    router.pushController(
                        RouterTransaction.with(
                            countryController
                        ).pushChangeHandler(VerticalChangeHandler()).popChangeHandler(VerticalChangeHandler())
                    )
                }, { throwable ->
                    Timber.e(throwable, "MsisdnController countryCode click stream onError.")
                })
        )

        // textChanges is shared through publish().refCount(). distinctUntilChanged comes after the
        // sharing, so each subscriber drops its own repeated strings.
        phoneNumberTextChanged = binding.phoneNumber
            .textChanges()
            .map { it.orEmptyString() }
            .publish().refCount()
            .distinctUntilChanged()

        // Seeds the cursor position that the first Editing render compares against.
        lastSelectionStart = binding.phoneNumber.selectionStart

        // Must run after submitClick and phoneNumberTextChanged are assigned, since this view's
        // getters for them would throw otherwise. The returned disposable joins the controller's
        // disposables.
        getDisposables().add(getViewModel().bindView(this))
    }

    /**
     * Uses null-safe binding access because this callback may arrive while no view is bound. In
     * that case the isTablet() == false check fails and no keyboard is shown.
     */
    override fun onCountryPicked(country: Country2) {
        Timber.i("$MsisdnController.this, MsisdnController onCountrySelected called with country=%s", country)
        // show keyboard and send selection to viewModel
        if (binding?.root?.context?.isTablet() == false) {
            binding?.phoneNumber?.showSoftKeyboard()
        }

        // Emits to every relay subscriber, so the presenter receives the new country.
        countryRelay.accept(country)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        Timber.i("$MsisdnController.this, MsisdnController onAttach called with view=$view")
        // Logs the "nav_msisdn" event on every attach, not only the first.
        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_msisdn")

        if (!view.context.isTablet()) {
            requireNotNull(binding).phoneNumber.showSoftKeyboard()
        }
    }

    override fun onContextAvailable(context: Context) {
        FragmentInjector.inject(this)

        Timber.i(
            "$MsisdnController.this, MsisdnController onContextAvailable called with countryRelay.getValue()=%s, viewModel=%s",
            countryRelay.value,
            msisdnViewModel
        )

        // Seeds a default only when the relay holds no country yet, so a country already held is
        // left untouched.
        if (countryRelay.value == null) {
            val defaultCountry = Country2.fromDeviceLocale(context, phoneNumberUtilWrapper)

            countryRelay.accept(defaultCountry)
        }
    }

    override fun createBinding(view: View): AgreementDetailFormBinding {
        return AgreementDetailFormBinding.bind(view)
    }

    override fun onDestroyView(view: View) {
        Timber.i("$MsisdnController.this, MsisdnController onDestroyView called")

        super.onDestroyView(view)
    }

    override fun onDetach(view: View) {
        Timber.i("$MsisdnController.this, MsisdnController onDetach called with view=$view")

        super.onDetach(view)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Reads the same key that onSaveInstanceState writes. A missing or null country leaves the
        // relay as it is.
        val country = savedInstanceState.getParcelable<Country2>("key.selectedCountry")
        if (country != null) {
            countryRelay.accept(country)
        }
        Timber.i("$MsisdnController.this, MsisdnController onRestoreInstanceState called with country=%s", country)

        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.i("$MsisdnController.this, MsisdnController onSaveInstanceState called.")
        // Writes null when no country has been emitted yet.
        outState.putParcelable("key.selectedCountry", countryRelay.value)
        super.onSaveInstanceState(outState)
    }

    private fun renderUiModel(uiModel: MsisdnUiModel) {
        val binding = requireNotNull(binding)
        Timber.d("updating with uiModel=%s", uiModel)
        // Only these two statuses change input state. Every other status leaves the field enabled
        // and the loading flow off.
        val isLoading = uiModel.status == MsisdnUiModel.Status.Loading
        val isDisabled = uiModel.status == MsisdnUiModel.Status.InputDisabled
        LoadingFlowController.updateLoading(isLoading, router)
        binding.phoneNumber.isEnabled = !isDisabled
        // The keyboard is hidden while loading and shown on phones when the field is editable.
        // InputDisabled leaves the keyboard as it is.
        if (isLoading) {
            binding.phoneNumber.hideSoftKeyboard()
        } else if (!isDisabled) {
            if (!binding.root.context.isTablet()) {
                binding.phoneNumber.showSoftKeyboard()
            }
        }

        when (val status = uiModel.status) {
            // Invalid and Empty show the same message.
            MsisdnUiModel.Status.Invalid, MsisdnUiModel.Status.Empty ->
                binding.phoneNumber.error = resources!!.getString(ResourceIds.msisdn_error_invalid)
            MsisdnUiModel.Status.InputDisabled -> binding.phoneNumber.error = null
            MsisdnUiModel.Status.Loading -> Unit
            is MsisdnUiModel.Status.Success -> {
                // Removes focus from the field before passing the validated number on.
                binding.phoneNumber.disableFocus()
                forwardMsisdnToTarget(status.msisdn)
            }
            MsisdnUiModel.Status.Editing -> {
                binding.phoneNumber.error = null
                binding.countryCode.setText(uiModel.country.countryCode, TextView.BufferType.NORMAL)
                val currentText = binding.phoneNumber.text.toString()
                val formattedText = uiModel.phoneNumber
                // Rewrites the field only when the presenter's formatted text differs from it,
                // since setText moves the cursor and fires another text change.
                if (!TextUtils.equals(currentText, formattedText)) {
                    // Read before setText, which resets the selection. computeCursorPosition
                    // receives the old text, the new text, the selection from the previous render
                    // and this one.
                    val selectionStart = binding.phoneNumber.selectionStart
                    binding.phoneNumber.setText(formattedText)
                    binding.phoneNumber.setSelection(
                        PhoneNumberInputPresenter.computeCursorPosition(
                            currentText,
                            formattedText,
                            lastSelectionStart,
                            selectionStart
                        )
                    )
                }
                // Recorded after every Editing render, whether or not the text was rewritten, for
                // the next comparison.
                lastSelectionStart = binding.phoneNumber.selectionStart
            }
            MsisdnUiModel.Status.ServerError ->
                binding.phoneNumber.error = resources!!.getString(ResourceIds.msisdn_error_server)
            MsisdnUiModel.Status.Rejected ->
                binding.phoneNumber.error = resources!!.getString(ResourceIds.msisdn_error_rejected)
            MsisdnUiModel.Status.GenericError ->
                binding.phoneNumber.error = resources!!.getString(ResourceIds.msisdn_error_generic)
        }
    }

    /**
     * Passes the entered msisdn on to the target controller, logging when the target
     * is missing or does not implement [MsisdnListener].
     */
    private fun forwardMsisdnToTarget(msisdn: String) {
        val targetLogger = LoggerFactory.createLogger(NoOpAction)
        val target = targetController
        val parent: MsisdnListener? = if (target != null) {
            // Works as an is-check on the runtime class. A target of another type is logged as a
            // warning and treated as absent.
            if (MsisdnListener::class.java.isAssignableFrom(target.javaClass)) {
                target as MsisdnListener
            } else {
                targetLogger.warn(ControllerTypeMessage(target))
                null
            }
        } else {
            null
        }
        // Logs an error both when there is no target and when the target has the wrong type, so
        // the second case logs twice.
        if (parent == null) {
            targetLogger.error(NullControllerMessage(this))
        }

        // The number is silently dropped when no listener was found.
        parent?.onMsisdnEntered(msisdn)
    }

    @Subcomponent
    interface MsisdnInjector : AndroidInjector<MsisdnController> {
        @Subcomponent.Builder
        abstract class Factory : AndroidInjector.Builder<MsisdnController>()
    }

    interface MsisdnListener {
        fun onMsisdnEntered(msisdn: String)
    }

    /**
     * The message string is built only when the logger invokes the function.
     */
    private class NullControllerMessage(private val router: Controller) : () -> Any? {
        override fun invoke(): String = "$router targetController was null"
    }

    private class ControllerTypeMessage(private val controller: Controller) : () -> Any? {
        override fun invoke(): String =
            "$controller does not implement interface of type=${MsisdnListener::class.java}"
    }

    companion object

    /**
     * Passed to LoggerFactory.createLogger; invoking it returns Unit and has no effect.
     */
    private object NoOpAction : () -> Unit {
        fun doNothing() = Unit

        override fun invoke() = doNothing()
    }
}
