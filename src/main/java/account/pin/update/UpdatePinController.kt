/*
 * Shows a PIN entry screen for changing the PIN, built on PinFragment with the update header and
 * description added to the caller's arguments. The injected UpdatePinViewModel supplies the PIN
 * flow. Each PinUiModel it emits goes to the companion's render, which updates the loading
 * indicator through the router. render then passes password errors and completion on to the target
 * controller, but only if that controller implements Listener. The old and new PIN are set only by
 * the three-argument constructor, so that constructor must be used before the flow reads them.
 */
package account.pin.update

import android.os.Bundle
import app.bundle.BundleBuilder
import app.ext.hideSoftKeyboard
import app.mvi.UiBinder
import app.pin3.PinFragment
import app.pin3.PinViewModel
import app.resources.ResourceIds
import app.ui6.LoadingFlowController
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import logging.LoggerFactory
import pin.ui.PinUiModel
import pin.ui.PinUiModel.PasswordError

/**
 * A null args is replaced by an empty Bundle before the header and description ids are added.
 */
class UpdatePinController(args: Bundle?) :
        PinFragment(
            BundleBuilder(Bundle())
                .putAll(args ?: Bundle())
                .putInt("key.Header", ResourceIds.updatePinHeader)
                .putInt("key.Description", ResourceIds.updatePinDescription)
                .build()
        ),
        UpdatePinView {

    @Inject
    lateinit var updatePinViewModel: UpdatePinViewModel

    override val navTag: String = "nav_ticket_update_pin"

    private var oldPinValue: String? = null

    private var newPinValue: String? = null

    /**
     * The !! throws NullPointerException when the controller was built with the one-argument
     * constructor.
     */
    override val oldPin: String
        get() = oldPinValue!!

    override val newPin: String
        get() = newPinValue!!

    /**
     * Delegates to the primary constructor first, then stores the two PINs the view model reads
     * through UpdatePinView.
     */
    constructor(oldPin: String, newPin: String, args: Bundle?) : this(args) {
        oldPinValue = oldPin
        newPinValue = newPin
    }

    override fun getModel(): PinViewModel = updatePinViewModel

    override fun getDisposer(): Function<Observable<PinUiModel>, Disposable> {
        // Each PinUiModel emitted by the view model's stream is passed to render together with
        // this controller.
        return UiBinder.uiReaction { uiModel -> render(this, uiModel) }
    }

    interface Listener {

        fun onUpdateFinished()

        fun showPasswordError(passwordError: PasswordError)
    }

    companion object {

        private fun render(controller: UpdatePinController, uiModel: PinUiModel) {
            logger.debug { "updating ui uiModel=$uiModel" }

            LoadingFlowController.updateLoading(uiModel.isLoading, controller.router)

            // This local logger shadows the package-level one for the rest of render.
            val logger = LoggerFactory.logger {}

            val targetController = controller.targetController

            // conf1 is the target only when it implements Listener; any other target is logged as
            // a warning and treated as null.
            val conf1 = targetController?.let { tC ->
                if (tC is Listener) tC else {
                    logger.warn {"$tC does not implement interface of type=${Listener::class.java}"}
                    null
                }
            }

            // also logged when the target does not implement Listener
            conf1 ?: logger.debug { "$controller targetController was null" }

            // With no Listener target, password errors are silently dropped.
            uiModel.passwordError?.let { conf1?.showPasswordError(it) }

            if (uiModel.isSuccess) {
                // Throws if binding is null; the keyboard is hidden before the listener is told
                // the update finished.
                controller.binding!!.pin.hideSoftKeyboard()
                conf1?.onUpdateFinished()
            }
        }
    }

    @Subcomponent
    interface Component : AndroidInjector<UpdatePinController> {

        @Subcomponent.Factory
        abstract class Factory : AndroidInjector.Factory<UpdatePinController>
    }
}
