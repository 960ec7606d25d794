/*
 * Screen controller that shows the auto-load overview. It injects its view model on the first
 * context callback and binds it to the attached view component once the view is created. The
 * injection module exposes the controller as AutoLoadView, and through those methods it opens
 * top-up, offers the cancel dialog, shows the confirmation and blocks back navigation. A positive
 * answer to the dialog sends CancelAutoLoad back to the view model. The flag set through
 * setBlocked decides whether a back press pops this controller.
 */
package app.wallet.autoload

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.controller.DialogController
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import injection.FragmentInjector
import app.resources.ResourceIds
import app.ui.binding5.PaymentMethodBinding
import app.wallet.resources.LayoutResources
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions
import navigation2.findController
import logging.LoggerFactory

class AutoLoadController @JvmOverloads constructor(
    args: Bundle? = null
) : BaseBindingFragment<PaymentMethodBinding>(args),
    AutoLoadView,
    DialogController.DialogCallbacks {

    /**
     * Layout inflated for this screen; createBinding binds the same view to PaymentMethodBinding.
     */
    override val layoutId: Int = LayoutResources.auto_load_overview

    @Inject
    internal lateinit var viewModel: AutoLoadViewModel

    @Inject
    internal lateinit var viewComponentFactory: AutoLoadViewComponent.Factory

    /**
     * Last dialog shown by showAutoLoadDialog, kept so the button callbacks can dismiss it.
     */
    private var dialogController: DialogController? = null

    /**
     * While true, back presses are consumed without leaving the screen; set through setBlocked.
     */
    private var blocked = false

    override fun onViewCreated(
        view: View,
        savedViewState: Bundle?
    ) {
        super.onViewCreated(view, savedViewState)
        // The view model's binding subscription goes into the same disposable container that the
        // attached view component receives.
        getDisposables() += viewModel.bind(
            viewComponentFactory.attach(
                view,
                getDisposables()
            )
        )
    }

    override fun createBinding(view: View): PaymentMethodBinding = PaymentMethodBinding.bind(view)

    override fun onContextAvailable(context: Context) {
        // Injection runs only once; a later context callback finds the factory already set and
        // skips it.
        if (!::viewComponentFactory.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun handleBack(): Boolean {
        // When unblocked, returns popController's result; while blocked, returns true so the back
        // press counts as handled.
        return if (!blocked) {
            router.popController(this)
        } else {
            true
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun openTopUp() {
        val args = Bundle().also {
            TopUpNavDirections.toBundle(
                TopUpNavDirections.TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP,
                it
            )
        }
        // Navigates to the top-up destination through the view's controller; if findController
        // returns null, nothing happens.
        view!!.findController()
            ?.navigateToDestination("topup", args, SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
    }

    /**
     * Navigation options with horizontal change handlers, reused by showConfirmation.
     */
    private val transaction = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())

    override fun showConfirmation() {
        // The confirmation destination reads its header text from key.Header.
        val args = Bundle().apply {
            putString(
                "key.Header",
                resources!!.getString(
                    ResourceIds.cancel_confirmation_message_sag_autoload
                )
            )
        }

        activity!!.requireSimpleNavController()
            .navigateToDestination("confirmation", args, transaction)

        // This screen is removed right after the confirmation destination is pushed.
        router.popController(this)

        val logger = LoggerFactory.createLogger {}

        // Only a target controller implementing ControllerResultListener receives the result; any
        // other target is logged and ignored.
        val targetListener = targetController?.let {
            when (it) {
                is ControllerNavigator.ControllerResultListener -> it
                else -> {
                    logger.info {
                        "$it does not implement interface of type=${ControllerNavigator.ControllerResultListener::class.java}"
                    }
                    null
                }
            }
        }

        if (targetListener != null) {
            // Echoes the request code this controller was opened with, or -1 if its args carry
            // none, so the target can match the result.
            val bundle = Bundle().apply {
                putInt(
                    "key.requestCode", this@AutoLoadController.args.getInt(
                        "key.requestCode",
                        -1
                    )
                )
            }

            targetListener.onResultBundle(bundle)
        } else {
            logger.warn {
                "$this targetController was null"
            }
        }
    }

    override fun showAutoLoadDialog() {
        // Request code 1 is the value onPositiveClicked checks to trigger cancellation; targeting
        // this controller routes the button callbacks here.
        DialogController.FACTORY.build(
            requestCode = 1,
            titleResId = ResourceIds.alert_auto_load_dialog_title,
            messageResId = ResourceIds.alert_auto_load_dialog_message,
            positiveButtonTextResId = ResourceIds.alert_auto_load_dialog_button_confirm,
            neutralButtonTextResId = ResourceIds.alert_auto_load_dialog_button_cancel
        )
            .also { it.setTargetController(this) }
            .also {
                it.show(router)
            }
            .also { this.dialogController = it }
    }

    override fun onPositiveClicked(
        requestCode: Int
    ) {
        // Only request code 1 sends CancelAutoLoad, but every positive answer dismisses the
        // dialog.
        when (requestCode) {
            1 -> viewModel.send(
                AutoLoadAction.CancelAutoLoad
            )
        }

        dialogController?.dismiss()
    }

    override fun onNegativeClicked(
        requestCode: Int
    ) {
        dialogController?.dismiss()
    }

    override fun setBlocked(
        blocked: Boolean
    ) {
        this.blocked = blocked
    }

    companion object

    @Subcomponent(modules = [ControllerModule::class])
    interface InjectorBuilder : AndroidInjector<AutoLoadController> {

        @Subcomponent.Factory
        abstract class BuilderBase : AndroidInjector.Factory<AutoLoadController>
    }

    @Module
    abstract class ControllerModule {

        companion object {

            /**
             * Binds AutoLoadView to this controller, so injected code that receives the view calls
             * this screen.
             */
            @Provides
            fun provideView(
                controller: AutoLoadController
            ): AutoLoadView = controller
        }
    }
}
