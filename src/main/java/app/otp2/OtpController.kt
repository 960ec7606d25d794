/*
 * Shows a screen where the user enters a one-time verification code. The code field and the resend
 * button become Rx streams that the presenter reads through bindView, and renderState draws each
 * OtpUiModel the presenter sends back. The four signup values arrive in the argument bundle and
 * are exposed as a single-item observable. Injection in onViewCreated must run before bindView,
 * because the presenter and tracker are lateinit. Password-state results and resend clicks go to
 * the target controller, but only if it implements OtpListener.
 */
package app.otp2

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import app.base.BaseBindingFragment
import app.bundle.BundleBuilder
import app.controller.DialogController
import app.agreement.binding.ButtonFormBinding
import app.ext.disableFocus
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.hasHardwareKeyboard
import app.ext.normalizeTitle
import app.ext.orEmptyString
import app.ext.refocusEditTexts
import app.ext.showSoftKeyboard
import app.image.createAlternatingSpannableForView
import injection.FragmentInjector
import app.layouts.LayoutIds
import app.mvi.UiBinder
import app.otp.model.OtpUiModel
import app.otp.model.OtpUiModel.OtpState
import app.resources.ResourceIds
import app.signup.UserSignupData
import app.tracking.Tracker
import app.ui6.LoadingFlowController
import dagger.android.AndroidInjector
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import mu.KotlinLogging
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import profile.model.UserProfileModel

class OtpController(
    args: Bundle?
) : BaseBindingFragment<ButtonFormBinding>(args), OtpView {

  /**
   * Assigned only by init when args is non-null, so a controller built with null args leaves it
   * uninitialized and reading it throws.
   */
  override lateinit var otpDataModelObservable: Observable<UserSignupData>

  /** Event fired when the enter key or the IME "done" action submits the code. */
  override lateinit var submitClick: Observable<Unit>
  /** Event fired with the value of the 'One Time Password' whenever it changes. */
  override lateinit var codeTextChanged: Observable<String>

  /**
   * Alias for otpViewModel, so reading it before injection throws like any unset lateinit.
   */
  val viewModel: OtpVerificationPresenter
    get() = otpViewModel

  /**
   * Both fields must be assigned before onViewCreated reads otpViewModel and onAttach reads
   * analyticsTracker.
   */
  lateinit var analyticsTracker: Tracker
  lateinit var otpViewModel: OtpVerificationPresenter

  init {
    if (args != null) {
      // Each key is read with !!, so a bundle missing any of the four strings throws here; the
      // secondary constructor writes all four. Observable.just emits this one value and then
      // completes.
      otpDataModelObservable = Observable.just(
          UserSignupData(
              args.getString("OtpController.first_name")!!,
              args.getString("OtpController.last_name")!!,
              args.getString("OtpController.zip_code")!!,
              args.getString("OtpController.msisdn")!!
          )
      )
    }
  }

  override fun createBinding(view: View): ButtonFormBinding = ButtonFormBinding.bind(view)

  override val layoutId = LayoutIds.otp

  /**
   * Writes the same four keys that init reads back, so both construction paths produce the same
   * signup data.
   */
  constructor(
      userProfileModel: UserProfileModel,
      msisdn: String
  ) : this(
      BundleBuilder(Bundle())
          .putString("OtpController.first_name", userProfileModel.firstName)
          .putString("OtpController.last_name", userProfileModel.lastName)
          .putString("OtpController.zip_code", userProfileModel.zipCode)
          .putString("OtpController.msisdn", msisdn)
          .build()
  )

  override fun onViewCreated(
      view: View,
      savedViewState: Bundle?
  ) {
    super.onViewCreated(view, savedViewState)
    // Must run before bindView at the end of this method, which reads the injected presenter.
    FragmentInjector.inject(this)
    val b = requireNotNull(binding)

    // The plain text is read for the content description before the next line replaces the text
    // with a spannable.
    b.title.contentDescription = b.title.text.toString().normalizeTitle()
    b.title.text = createAlternatingSpannableForView(view, b.title.text.toString())
    b.root.refocusEditTexts(b.title)

    // The Enter-key source has no length check, so only the IME "done" path requires a non-empty
    // field. publish().refCount() shares one upstream subscription among all subscribers.
    submitClick = Observable.merge(
        b.verificationCode.keys { it.isEnterKey() },
        b.verificationCode.editorActionEvents {
          b.verificationCode.length() > 0 && it.actionId == EditorInfo.IME_ACTION_DONE
        }
    )
        .map { Unit }
        .publish()
        .refCount()

    // distinctUntilChanged sits after refCount, so each subscriber filters repeats on its own; an
    // emission of "12" followed by another "12" reaches a subscriber once.
    codeTextChanged = b.verificationCode.textChanges()
        .map { text: CharSequence -> text.orEmptyString() }
        .publish()
        .refCount()
        .distinctUntilChanged()

    getDisposables().add(
        b.resendActivationCode.clicks()
            .subscribe(
                {
                  onResendClicked()
                },
                { error ->
                  Timber.e(error, "OtpController resendOtp click stream onError.")
                }
            )
    )

    // Must follow the assignments of submitClick and codeTextChanged, because the presenter reads
    // those lateinit streams.
    getDisposables().add(viewModel.bindView(this))
  }

  override fun getDisposer(): Function<Observable<OtpUiModel>, Disposable> =
      UiBinder.uiReaction { uiModel -> renderState(uiModel) }

  override fun onAttach(view: View) {
    super.onAttach(view)
    // activity!! throws if no activity is attached at this point.
    analyticsTracker.trackEventOnActivity(
        activity!!,
        "nav_otp"
    )
    binding?.verificationCode?.showSoftKeyboard()
  }

  interface SubcomponentFactory : AndroidInjector<OtpController> {

    abstract class BaseSubcomponentFactory : AndroidInjector.Factory<OtpController>
  }

  interface OtpListener {

    fun navigateAfterPasswordCheck(accountHasPassword: Boolean)

    fun onResendSucceeded()
  }

  /**
   * Hides the keyboard and removes focus from the field before handing navigation to the listener.
   * If the target exists but has the wrong type, both the warning and the debug line are logged,
   * because listener stays null.
   */
  fun showAccountPasswordState(accountHasPassword: Boolean) {
    binding?.verificationCode?.disableFocus()
    binding?.verificationCode?.hideSoftKeyboard()
    // Resolve the target controller as an OtpListener, logging when it is missing or of another type.
    val logger = KotlinLogging.logger {}
    val target = targetController
    var listener: OtpListener? = null
    if (target != null) {
      listener = if (OtpListener::class.java.isAssignableFrom(target.javaClass)) {
        target as OtpListener
      } else {
        logger.warn { "$target does not implement interface of type=${OtpListener::class.java}" }
        null
      }
    }
    if (listener == null) {
      logger.debug { "${this@OtpController} targetController was null" }
    }
    listener?.navigateAfterPasswordCheck(accountHasPassword)
  }

  /**
   * Notifies the listener as soon as the button is clicked; this class makes no resend request
   * itself.
   */
  private fun onResendClicked() {
    Timber.d("resendCodeClickedSuccessfully")
    // Resolve the target controller as an OtpListener, logging when it is missing or of another type.
    val logger = KotlinLogging.logger {}
    val target = targetController
    var listener: OtpListener? = null
    if (target != null) {
      listener = if (OtpListener::class.java.isAssignableFrom(target.javaClass)) {
        target as OtpListener
      } else {
        logger.warn { "$target does not implement interface of type=${OtpListener::class.java}" }
        null
      }
    }
    if (listener == null) {
      logger.debug { "${this@OtpController} targetController was null" }
    }
    listener?.onResendSucceeded()
  }

  private fun renderState(
      otpUiModel: OtpUiModel
  ) {
    // Throws if a model is rendered after the binding is gone.
    val b = requireNotNull(binding)
    Timber.d("updating with uiModel=%s", otpUiModel)
    b.verificationCode.let { v ->
      val isLoadingState = otpUiModel.state == OtpState.INDICATE_LOADING
      val isProcessing = otpUiModel.state == OtpState.PROCESSING
      // The loading overlay follows only INDICATE_LOADING; PROCESSING instead disables the field.
      LoadingFlowController.updateLoading(
          isLoadingState,
          router
      )
      v.isEnabled = !isProcessing
      // Keyboard rule: loading hides it, PROCESSING leaves it as it is, and every other state
      // shows it unless a hardware keyboard is present.
      when {
        isLoadingState -> {
          v.hideSoftKeyboard()
        }

        !isProcessing -> {
          b.root.context.let {
            if (!it.hasHardwareKeyboard()) {
              v.showSoftKeyboard()
            }
          }
        }
      }
      when (otpUiModel.state) {
        OtpState.INDICATE_LOADING -> Unit // nothing additional
        OtpState.PROCESSING -> {
          v.error = null
        }
        OtpState.PENDING_USER_ACTION -> {
          v.error = null
          // setText runs only when the text differs. This keeps the caret in place and avoids an
          // extra codeTextChanged emission; for example, a field already showing "1234" with model
          // "1234" is left untouched.
          if (TextUtils.equals(v.text, otpUiModel.validationCode).not()) {
            v.setText(otpUiModel.validationCode)
            // Places the caret after the last character, so for a code "1234" the selection is set
            // to 4.
            v.setSelection(otpUiModel.validationCode.length)
          }
          Unit
        }
        OtpState.ACCOUNT_HAS_PASSWORD, OtpState.ACCOUNT_NO_PASSWORD ->
          showAccountPasswordState(otpUiModel.state == OtpState.ACCOUNT_HAS_PASSWORD)
        OtpState.ERROR_INVALID, OtpState.ERROR_LOCAL_INVALID -> {
          v.error = resources!!.getString(ResourceIds.invalidCodeError)
        }
        OtpState.ERROR_DEVICE_LIMIT_REACHED -> {
          // The dialog targets this controller, so its result comes back here.
          DialogController.FACTORY.createPositiveWithTarget(
              this,
              0,
              ResourceIds.deviceLimitTitle,
              ResourceIds.deviceLimitMessage,
              ResourceIds.deviceLimitButton,
              true
          ).show(router)
        }
        OtpState.ERROR_NETWORK -> {
          v.error = resources!!.getString(ResourceIds.networkError)
        }
        OtpState.ERROR_GENERIC -> {
          v.error = resources!!.getString(ResourceIds.genericError)
        }
        // This state is only logged; the screen does not change.
        OtpState.OTP_VERIFIED -> // ignored here; the ViewModel handles and transforms this state
          Timber.w("OtpController render() called with state=${otpUiModel.state}, but ignoring as ViewModel will handle and transform it.")
      }.let { Unit } // ensure when branches are exhaustive
    }
  }

  companion object
}
