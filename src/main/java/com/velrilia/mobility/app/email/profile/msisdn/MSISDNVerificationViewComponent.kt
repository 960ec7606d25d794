/*
 * Wires the form layout into the verification screen. The init block sets up the toolbar, the
 * description with the formatted number, the keyboard handling and the listeners. User input goes
 * as events into one relay, which actionStream exposes. getDisposer returns the renderer that
 * applies each State to the button, the input and the loading view. Subscriptions made here go
 * into the CompositeDisposable passed in, so disposing it also hides the keyboard.
 */
package com.velrilia.mobility.app.email.profile.msisdn

import android.view.View
import app.ext.hideSoftKeyboard
import app.ext.isAccessibilityEnabled as isTalkBackEnabled
import app.ext.orEmptyString
import app.ext.showSoftKeyboard
import app.mvi.UiBinder
import app.navigation.verification.NavIcon
import app.payment3.VelriliaMsisdn
import app.payment3.toUIFormat
import app.profile.nav.ProfileNavigation
import app.resources.ResourceIds
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import bindings.ToolbarFormBinding
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import ui.view.ViewSession

class MSISDNVerificationViewComponent(
    private val binding: ToolbarFormBinding,
    private val toolbarNavigationIcon: NavIcon,
    private val navigation: ProfileNavigation,
    msisdnRaw: String,
    private val compositeDisposable: CompositeDisposable,
): MSISDNVerificationContract {

    @Subcomponent
    abstract class ViewComponent :
        ViewSession<MSISDNVerificationViewComponent>() {

        @Subcomponent.Factory
        abstract class ViewFactory :
            ViewSession.ViewAttacher<MSISDNVerificationViewComponent>()
    }

    @Module
    abstract class ViewBinding {

        companion object {

            @Provides
            fun provideBinding(root: View): ToolbarFormBinding = ToolbarFormBinding.bind(root)
        }
    }

    private val context = binding.root.context

    /**
     * A PublishRelay hands events only to current subscribers, so an event sent before anything
     * subscribes is lost.
     */
    private val eventRelay: Relay<MSISDNVerificationContract.Event> = com.jakewharton.rxrelay2.PublishRelay.create()
    /**
     * Parsed once at construction; the description below shows its msisdn in UI format.
     */
    private val msisdn = VelriliaMsisdn.parse(msisdnRaw)

    override fun actionStream(): Observable<MSISDNVerificationContract.Event> = eventRelay

    /**
     * Assigned at the end of init, after every listener has been set.
     */
    private val snackbar: LoadingView

    init {

        with(binding.toolbar) {

            setToolbarTitleRes(ResourceIds.msisdnVerificationTitle)

            // Both icons lead to the same action: hide the keyboard, then navigate back. Only the
            // toolbar style differs.
            when (toolbarNavigationIcon) {
                NavIcon.BACK_ARROW -> setUpNavigation {
                    binding.otp.hideSoftKeyboard()
                    navigation.navigateBack()
                }
                NavIcon.CROSS -> setCloseNavigation {
                    binding.otp.hideSoftKeyboard()
                    navigation.navigateBack()
                }
            }
        }

        // The primary button sends the resend event, and the secondary button further down sends
        // submit.
        binding.primaryButton.setOnClickListener { eventRelay.accept(MSISDNVerificationContract.Event.OnResendClicked) }

        binding.titleText.text = binding.root.resources.getString(
            ResourceIds.msisdnVerificationDescription,
            msisdn.msisdn.toUIFormat(),
        )
        // The keyboard opens by itself only when the accessibility check returns false.
        if (!context.isTalkBackEnabled()) {
            binding.otp.showSoftKeyboard()
        }

        // A stream that never emits and exists only for its dispose hook: when the container is
        // disposed, the keyboard is hidden.
        compositeDisposable +=
            Observable.never<MSISDNVerificationContract.Event>().doOnDispose { binding.otp.hideSoftKeyboard() }.subscribe()

        // textChanges emits the current text on subscribe and then each change, mapped to a
        // String. distinctUntilChanged drops a value equal to the previous one, so unchanged text
        // never sends a second OnOtpChanged.
        compositeDisposable +=
            binding.otp.textChanges()
                .map { it.orEmptyString() }
                .publish()
                .refCount()
                .distinctUntilChanged()
                .subscribe { eventRelay.accept(MSISDNVerificationContract.Event.OnOtpChanged(it)) }

        binding.secondaryButton.setOnClickListener { eventRelay.accept(MSISDNVerificationContract.Event.OnSubmitClicked) }

        snackbar = binding.root.obtainConstraintLoadingView(
            loadingInProgressAnnouncement = binding.root.context.getString(ResourceIds.loadingMessage),
            loadingCompletedAnnouncement = "",
        )
    }

    /**
     * For each State, updates the submit button from canSubmit, then the input, the keyboard and
     * the loading view.
     */
    override fun getDisposer(): Function<Observable<MSISDNVerificationContract.State>, Disposable> =
        UiBinder.uiReaction { state: MSISDNVerificationContract.State ->
            binding.secondaryButton.isEnabled = state.canSubmit

            // Writes the state text only when it is non-empty and differs from the field. A null
            // or empty otp never clears what the user typed, and input that comes back unchanged
            // does not reset the cursor.
            if (!state.otp.isNullOrEmpty() && binding.otp.text.toString() != state.otp) {
                binding.otp.setText(state.otp)
                // After setText, moves the cursor to the end only if the field has focus; for
                // example, state "1234" puts it at 4.
                if (binding.otp.hasFocus()) {
                    binding.otp.setSelection(binding.otp.text?.length ?: 0)
                }
            }

            // Loading hides the keyboard, but nothing reopens it when loading ends.
            if (state.isLoading) {
                binding.otp.hideSoftKeyboard()
            }

            // The loading view shows only while isLoading is true and is GONE otherwise.
            snackbar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        }
}

// ToolbarFormBinding's input, as this view reads it.
private val ToolbarFormBinding.otp get() = inputEdit
