/*
 * Hosts the account QR code screen as a routed controller and acts as its QrCodeNavigation.
 * Dependencies are injected once a context exists, and the layout is bound to
 * JourneyDetailBinding. onViewCreated then attaches the view and binds the view model to it. Both
 * subscriptions go into the controller's shared disposables. Injection must run before
 * onViewCreated, because both lateinit fields are read there.
 */
package qrcode

import android.view.View
import app.base.BaseBindingFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.android.AndroidInjector
import databinding.JourneyDetailBinding
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import layout.LayoutResources
import app.resources.ResourceIds

class AccountQrCodeController(
    args: android.os.Bundle? = null
) : BaseBindingFragment<JourneyDetailBinding>(args), QrCodeNavigation {

    /**
     * Set by FragmentInjector.inject in onContextAvailable; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewComponentFactory: ViewComponentFactory.Factory
    lateinit var viewModel: AccountQrCodeViewModel

    override val layoutId: Int = LayoutResources.accountQrCode

    override fun onContextAvailable(context: android.content.Context) {
        FragmentInjector.inject(this)
    }

    override fun createBinding(view: View): JourneyDetailBinding {
        return JourneyDetailBinding.bind(view)
    }

    override fun onViewCreated(contentView: View, savedViewState: android.os.Bundle?) {
        super.onViewCreated(contentView, savedViewState)
        // Passing the disposables lets the attached view's subscriptions end together with the
        // controller's.
        val v = viewComponentFactory.attach(contentView, getDisposables())
        // The view model's binding to this view is tracked in the same disposables, so it is
        // released with the screen.
        getDisposables() += viewModel.bind(v)
    }

    override fun navigateBack() {
        // Used both by the toolbar back button and by the error dialog's cancel button.
        router.popController(this)
    }

    override fun showError(
        titleResId: Int,
        messageResId: Int,
        onRetry: () -> Unit
    ) {
        // Retry hands control back to the caller; dismissing leaves the screen.
        MaterialAlertDialogBuilder(activityOrThrow)
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setPositiveButton(ResourceIds.retry) { _, _ -> onRetry() }
            .setNegativeButton(ResourceIds.cancel) { _, _ -> navigateBack() }
            .show()
    }

    interface Subcomponent : AndroidInjector<AccountQrCodeController> {
        abstract class SubcomponentBuilder :
            AndroidInjector.Factory<AccountQrCodeController>
    }

    abstract class ControllerBinder {
        companion object {
            /**
             * The controller itself is the navigation, so the view's back and error calls reach
             * this instance.
             */
            fun provideNavigation(controller: AccountQrCodeController): QrCodeNavigation {
                return controller
            }
        }
    }
}
