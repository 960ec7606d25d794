/*
 * Binds the PIN entry form to an MVI screen. Text changes, Enter keys, IME Done and button clicks
 * become PinEntryAction values on a relay returned by actionStream, while states and effects come
 * back through the reactions from getDisposer and effectReaction into renderState and
 * handleEffect. Every subscription made in init goes into the given CompositeDisposable, so
 * disposing it stops input handling and hides the keyboard. renderState writes the field with
 * suppressTextChange set, so that its own edit is not sent back as an action.
 */
package app.pin4

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityServiceEnabled
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.R
import app.ui.binding2.InputFormBinding
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui3.obtainLoadingView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign

class PinScreenPresenter(
    private val binding: InputFormBinding,
    private val navigation: PinEntryNavigator,
    private val compositeDisposable: CompositeDisposable
 ) : Screen<PinEntryState, PinEntryAction, PinEntryEffect> {

  // Set while the state writes the pin field, so that the change is not sent back as an action
  private var suppressTextChange = false
  /**
   * A PublishRelay keeps nothing, so actions emitted before actionStream is subscribed are lost.
   */
  private val stateRelay: Relay<PinEntryAction> = PublishRelay.create()
  private val root = binding.root
  private val context = root.context
  /**
   * Shown only while a state reports isLoading.
   */
  private val errorView = binding.root.obtainLoadingView(
      loadingInProgressAnnouncement = context.getString(R.string.paypal_error_message),
      loadingCompletedAnnouncement = ""
  )

  override fun getDisposer(): Function<Observable<PinEntryState>, Disposable> = UiBinder.uiReaction(::renderState)

  private val effectReaction: Function<Observable<PinEntryEffect>, Disposable> = UiBinder.uiReaction(::handleEffect)
  override fun effectReaction() = effectReaction

  override fun actionStream(): Observable<PinEntryAction> = stateRelay

  init {
    binding.toolbar.setToolbarTitleRes(R.string.pin)
    binding.toolbar.setCloseNavigation { onCloseClick() }

    // Never emits; it only serves as a hook that hides the keyboard when compositeDisposable is
    // disposed.
    compositeDisposable += Observable.never<Unit>()
        .doOnDispose { hideKeyboard() }
        .subscribe()

    // The keyboard is opened automatically only when no accessibility service is on.
    if (!root.context.isAccessibilityServiceEnabled()) {
      binding.input.showSoftKeyboard()
    }

    // textChanges emits the current text on subscribe, so the first action carries the field's
    // initial content; distinctUntilChanged drops repeats such as "12" followed by "12".
    val pin = binding.input.textChanges()
        .map { normalizePin(it) }
        .publish()
        .refCount()
        .distinctUntilChanged()
    // The flag is read at emission time; setText in renderState fires the text change at once
    // while the flag is still true, so that value is dropped.
    compositeDisposable += pin
        .filter { isNotSuppressed(it) }
        .subscribe(this::emitPinChanged)

    val enterKeys = binding.input.keys { event -> event.isEnterKey() }
    val submitKeys = enterKeys.filter { isSubmitKey(it) }
    val doneActions = binding.input.editorActionEvents { event -> isDoneAction(event) }
    // Enter and Done submit only while the button is enabled, so the keyboard obeys the same
    // canSubmit gate as the button.
    val submitDone = doneActions.filter { isSubmitEnabled(it) }
    // merge<Any> joins sources of three different types; mapToUnit drops the value before
    // SubmitClicked is emitted.
    compositeDisposable += Observable.merge<Any>(
        submitKeys,
        submitDone,
        binding.button.clicks()
    )
        .map { mapToUnit(it) }
        .subscribe(this::emitSubmit)
  }

  private fun renderState(state: PinEntryState) {
    effectLogger.debug { "state: ${state.javaClass.simpleName}" }
    when (state) {
      is PinEntryState.Content -> {
        // An empty pin in the state never overwrites the field, and equal text is skipped so the
        // cursor is not reset. For example, the field "12" with a state pin "123" is set to "123"
        // and, if focused, the cursor moves to index 3.
        if (state.pin.isNotEmpty() && binding.input.text.toString() != state.pin) {
          suppressTextChange = true
          binding.input.setText(state.pin)
          if (binding.input.hasFocus()) {
            binding.input.setSelection(binding.input.text?.length ?: 0)
          }
          suppressTextChange = false
        }
        if (state.isLoading) {
          binding.input.hideSoftKeyboard()
        }
        errorView.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        // Also controls isSubmitKey and isSubmitEnabled, which read this flag.
        binding.button.isEnabled = state.canSubmit
      }
    }
  }

  private fun handleEffect(effect: PinEntryEffect) {
    effectLogger.debug { "effect: $effect" }
    when (effect) {
      // A set PIN: the phone wallet is ready (CheckGooglePay) or not (NoEffect, so payment setup is offered).
      PinEntryEffect.CheckGooglePay -> navigation.showSetupPaymentOption(false)
      PinEntryEffect.NoEffect -> navigation.showSetupPaymentOption(true)
      is PinEntryEffect.NavigationEffect -> when (effect) {
        // Each navigation effect maps to one navigator call: next to onSuccess, back to onRetry,
        // home to onError.
        PinEntryEffect.NavigationEffect.NavigateNext -> navigation.onSuccess()
        PinEntryEffect.NavigationEffect.NavigateBack -> navigation.onRetry()
        PinEntryEffect.NavigationEffect.NavigateHome -> navigation.onError()
      }
    }
  }

  private fun hideKeyboard() {
    binding.input.hideSoftKeyboard()
  }

  private fun normalizePin(text: CharSequence) = text.orEmptyString()

  private fun isNotSuppressed(it: String): Boolean {
    return !suppressTextChange
  }

  private fun emitPinChanged(it: String) {
    stateRelay.accept(PinEntryAction.OnPinChanged(it))
  }

  private fun isDoneAction(event: TextViewEditorActionEvent): Boolean {
    return event.actionId == EditorInfo.IME_ACTION_DONE
  }

  private fun isSubmitEnabled(it: TextViewEditorActionEvent): Boolean {
    return binding.button.isEnabled
  }

  private fun isSubmitKey(it: KeyEvent): Boolean {
    return binding.button.isEnabled
  }

  private fun emitSubmit(it: Unit) {
    stateRelay.accept(PinEntryAction.SubmitClicked)
  }

  private fun mapToUnit(it: Any) {
  }

  /**
   * The keyboard is hidden before the navigator dismisses the screen.
   */
  private fun onCloseClick() {
    binding.input.hideSoftKeyboard()
    navigation.onDismiss()
  }
}
