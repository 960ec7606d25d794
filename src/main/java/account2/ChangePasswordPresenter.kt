/*
 * Drives a change-password screen built on a two-input form. It sets up the toolbar and keyboard,
 * then turns text edits, focus loss, submit gestures and button clicks into PasswordEvent values,
 * all pushed through the one relay that actionStream exposes. The state reaction renders each
 * Content state back into the fields, second button, loading view and error texts. The effect
 * reaction maps each PasswordEffect to one PasswordActions call. The two isUpdating flags are
 * shared between the state reaction and the text streams, so text written from state is not sent
 * back as input, and every subscription is added to the injected CompositeDisposable.
 */
package account2

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityEnabled
import app.ext.isEnterKey
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.binding2.DualInputFormBinding
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui3.obtainLoadingView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.view.keys
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/**
 * Interactions with the UI layer.
 */
internal class ChangePasswordPresenter(
	val binding: DualInputFormBinding,
	val navigation: PasswordActions,
	val compositeDisposable: CompositeDisposable
) : Screen<PasswordChangeState, PasswordEvent, PasswordEffect> {

	/**
	 * PublishRelay neither replays nor terminates, so events accepted before actionStream is
	 * subscribed are lost, and no error can end the stream.
	 */
	private val effectRelay: Relay<PasswordEvent> = PublishRelay.create()

	override fun actionStream(): Observable<PasswordEvent> = effectRelay

	private val root: FrameLayout = binding.root

	private val context = root.context

	/**
	 * The state reaction only shows or hides this loading view; the completion announcement is
	 * left empty.
	 */
	private val snackbar = binding.root.obtainLoadingView(
		loadingInProgressAnnouncement = context.getString(ResourceIds.LOADING_ANNOUNCEMENT),
		loadingCompletedAnnouncement = ""
	)

	init {
		with(binding.toolbar) {
			setToolbarTitleRes(ResourceIds.CHANGE_PASSWORD_TITLE)
			setCloseNavigation(::onBackClicked)
		}

		if (binding.root.context.isAccessibilityEnabled().not()) {
			binding.firstInput.showSoftKeyboard()
		}

		binding.firstButton.setOnClickListener(::emitSubmitClicked)

		// Release keyboard when the screen is disposed.
		Observable.never<Any>()
			.doOnDispose { dismissKeyboard() }
			.subscribe()
			.also { compositeDisposable += it }

		// textChanges emits the field's current text on subscribe, so the starting text is
		// reported once. distinctUntilChanged drops repeats, and the filter drops text written by
		// the state reaction.
		binding.firstInput
			.textChanges()
			.map { it.trimCurrentText() }
			.publish()
			.refCount()
			.distinctUntilChanged()
			.filter(::isCurrentPasswordNotUpdating)
			.subscribe(::emitCurrentPasswordInput)
			.also { compositeDisposable += it }

		binding.secondInput
			.textChanges()
			.map { it.trimText() }
			.publish()
			.refCount()
			.distinctUntilChanged()
			.filter(::isNewPasswordNotUpdating)
			.subscribe(::emitNewPasswordInput)
			.also { compositeDisposable += it }

		// keys and editorActionEvents consume only matching events (Enter, IME done), even when
		// the filter then drops them because the button is disabled. A disabled second button
		// delivers no clicks, so it needs no check. Each source becomes one Submit event.
		Observable
			.merge(
				binding.secondInput
					.keys { it.isEnterKey() }
					.filter { it.isSubmitEnabledForKey() },
				binding.secondInput
					.editorActionEvents { it.isEditorDoneAction() }
					.filter { it.isSubmitEnabledForEditor() },
				binding.secondButton
					.clicks()
			)
			.map { Unit }
			.subscribe(::emitSubmitRequested)
			.also { compositeDisposable += it }

		// report focus loss
		binding.firstInput
			.focusChanges()
			.publish()
			.refCount()
			.distinctUntilChanged()
			.filter { it.negateCurrentFocus() }
			.subscribe(::emitCurrentFocusLost)
			.also { compositeDisposable += it }

		// report focus loss
		binding.secondInput
			.focusChanges()
			.publish()
			.refCount()
			.distinctUntilChanged()
			.filter { it.negateNewFocus() }
			.subscribe(::emitNewFocusLost)
			.also { compositeDisposable += it }
	}

	/**
	 * The toolbar close action calls navigation directly and emits no event into the relay.
	 */
	private fun onBackClicked(view: View?) = navigation.onDismiss()

	private fun CharSequence.trimText() = this.orEmptyString()

	private fun emitNewPasswordInput(it: String) =
		effectRelay.accept(PasswordEvent.OnNewPasswordChanged(it))

	private fun TextViewEditorActionEvent.isEditorDoneAction() =
		actionId == EditorInfo.IME_ACTION_DONE

	private fun emitSubmitClicked(view: View) {
		effectRelay.accept(PasswordEvent.Back)
	}

	/**
	 * focusChanges emits the current focus on subscribe, so a field that starts unfocused yields
	 * one loss event at once; after that, only transitions to false pass.
	 */
	private fun Boolean.negateCurrentFocus() = !this

	private fun emitCurrentFocusLost(hasFocus: Boolean) {
		effectRelay.accept(PasswordEvent.Retry)
	}

	private fun CharSequence.trimCurrentText() = this.orEmptyString()

	/**
	 * Backed by a getter, so each getDisposer call builds a new reaction; JvmName fixes the JVM
	 * getter name as stateReaction.
	 */
	@get:JvmName("stateReaction")
	private val disposer get() = UiBinder.uiReaction<PasswordChangeState> { state ->
		changePasswordLogger.debug { "state: ${state.javaClass.simpleName}" }

		// Only Content is handled; any other state type leaves the views unchanged.
		when (state) {
			is PasswordChangeState.Content -> {
				with(binding.secondButton) {
					// This enabled flag also gates Enter and IME submits through
					// isSubmitEnabledForKey and isSubmitEnabledForEditor.
					isEnabled = state.isSubmittable
				}

				// Writes back only a non-empty value that differs from the field, so an empty
				// state never clears the field. The flag brackets setText because the text watcher
				// fires synchronously inside it, and the filter then drops that change. The caret
				// is moved to the end only when the field has focus.
				if (state.currentPassword.isNotEmpty() && binding.firstInput.text.toString() != state.currentPassword) {
					isUpdatingCurrentPassword = true
					binding.firstInput.setText(state.currentPassword)
					if (binding.firstInput.hasFocus()) {
						binding.firstInput.setSelection(binding.firstInput.text?.length ?: 0)
					}
					isUpdatingCurrentPassword = false
				}

				// Same guarded write-back for the second field, using its own flag.
				if (state.newPassword.isNotEmpty() && binding.secondInput.text.toString() != state.newPassword) {
					isUpdatingNewPassword = true
					binding.secondInput.setText(state.newPassword)
					if (binding.secondInput.hasFocus()) {
						binding.secondInput.setSelection(binding.secondInput.text?.length ?: 0)
					}
					isUpdatingNewPassword = false
				}

				if (state.isLoading) {
					binding.secondInput.hideSoftKeyboard()
				}

				snackbar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
				// A null validation error clears the layout's error text; otherwise its textRes is
				// resolved to a string.
				binding.firstInputLayout.error =
					state.currentPasswordValidationError?.let { context.getString(it.textRes) }

				binding.secondInputLayout.error =
					state.newPasswordValidationError?.let { context.getString(it.textRes) }
			}
		}
	}

	override fun getDisposer() = disposer

	private fun emitNewFocusLost(hasFocus: Boolean) {
		effectRelay.accept(PasswordEvent.Cancel)
	}

	/**
	 * Reads the enabled state that the state reaction last set on the second button.
	 */
	private fun KeyEvent.isSubmitEnabledForKey() = binding.secondButton.isEnabled

	private fun Boolean.negateNewFocus() = !this

	private fun emitSubmitRequested(unit: Unit) {
		effectRelay.accept(PasswordEvent.Submit)
	}

	private fun TextViewEditorActionEvent.isSubmitEnabledForEditor() =
		binding.secondButton.isEnabled

	/**
	 * Built once at construction, unlike disposer. Each effect leads to exactly one
	 * PasswordActions call; OTPSent passes its email and InvalidCurrentPassword passes its reason.
	 */
	private val effectsSubscription = UiBinder.uiReaction<PasswordEffect> { effect ->
		changePasswordLogger.debug { "effect: $effect" }
		when (effect) {
			is PasswordEffect.OTPSent ->
				navigation.sendOtp(effect.email)
			PasswordEffect.Completed -> navigation.onRetry()
			is PasswordEffect.Failure -> {
				when (effect) {
					PasswordEffect.Failure.NetworkError ->
						navigation.onBack()
					PasswordEffect.Failure.Offline ->
						navigation.onCancel()
					PasswordEffect.Failure.ServerError -> {
						navigation.onSubmit()
					}
					is PasswordEffect.Failure.InvalidCurrentPassword ->
						navigation.showError(effect.reason)
					PasswordEffect.Failure.Unauthorized ->
						navigation.onComplete()
					PasswordEffect.Failure.UnknownError ->
						navigation.onOtpRequested()
				}
			}
		}
	}

	override fun effectReaction() = effectsSubscription

	private fun emitCurrentPasswordInput(it: String) {
		effectRelay.accept(PasswordEvent.OnCurrentPasswordChanged(it))
	}

	private fun isCurrentPasswordNotUpdating(it: String) =
		!isUpdatingCurrentPassword

	/**
	 * Runs when the never-ending observable from init is disposed, that is, when
	 * compositeDisposable is cleared or disposed.
	 */
	private fun dismissKeyboard() {
		binding.firstInput.hideSoftKeyboard()
	}

	private fun isNewPasswordNotUpdating(it: String) =
		!isUpdatingNewPassword

	// Set while a state value is written into a field, so the resulting text change is not reported back.
	var isUpdatingCurrentPassword = false

	/**
	 * Property initializers below the init block run after it, so streams subscribed in init read
	 * the JVM default false until this assignment.
	 */
	var isUpdatingNewPassword = false
}
