/*
 * PIN-creation screen. The constructor holds the first-entered PIN so that CreatePinViewModel can
 * compare the confirmation entry against it through getPin. Each PinUiModel from the view model
 * flows through the UiBinder reaction into handleUiModel, which updates loading and errors. On
 * success it hides the keyboard, clears the pending PIN and reports back. A
 * ControllerResultListener target gets a result bundle and this controller pops itself. Any other
 * target is notified only if it implements PinCreatedListener.
 */
package ticket.pin

import android.os.Bundle
import androidx.annotation.StringRes
import app.bundle.BundleBuilder
import app.ext.hideSoftKeyboard
import app.mvi.UiBinder
import app.pin3.PinFragment
import app.pin3.PinViewModel
import app.ui6.LoadingFlowController
import dagger.android.AndroidInjector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import navigation2.ControllerNavigator
import mu.KotlinLogging
import pin.ui.PinUiModel

class CreatePinController : PinFragment, CreatePinView {
    interface Builder : AndroidInjector<CreatePinController> {
        abstract class BaseBuilder : AndroidInjector.Factory<CreatePinController>
    }

    @Inject internal lateinit var createPinViewModel: CreatePinViewModel

    interface PinCreatedListener {
        fun onPinCreated()
    }

    /**
     * Set only by the newPin constructor and cleared on success. getPin throws while it is null.
     */
    private var pendingPin: String? = null
    private val navigationTag: String = "nav_ticket_create_pin"

    /**
     * Copies the caller's args into a fresh bundle, then stores the header and description
     * resource ids under key.Header and key.Description.
     */
    constructor(newPin: String, @StringRes header: Int = app.resources.ResourceIds.createPinHeader, description: Int = app.resources.ResourceIds.createPinDescription, args: Bundle? = null) : super(BundleBuilder(Bundle()).putAll(args ?: Bundle()).putInt("key.Header", header).putInt("key.Description", description).build()) {
        this.pendingPin = newPin
    }

    constructor(bundle: Bundle?) : super(bundle)

    private fun handleUiModel(uiModel: PinUiModel) {
        log.debug { "updating ui uiModel=$uiModel" }

        // Loading state is applied for every model, before errors or success are handled.
        LoadingFlowController.updateLoading(uiModel.isLoading, router)
        // The error's description is a string resource id resolved here.
        uiModel.passwordError?.run {
            showError(resources!!.getString(description))
        }

        if (uiModel.isSuccess) {
            binding!!.pin.hideSoftKeyboard()
            pendingPin = null

            // A null target fails the is check and falls to the else branch, where it is logged at
            // debug.
            targetController.let {
                if (it is ControllerNavigator.ControllerResultListener) {
                    val resultBundle = Bundle()
                    // The request code is copied from this controller's args; Bundle.getInt yields
                    // 0 when the key is absent.
                    resultBundle.putInt("key.requestCode", args.getInt("key.requestCode"))
                    it.onResultBundle(resultBundle)
                    // Only this branch removes the controller from the router.
                    router.popController(this)
                } else {
                    // Logs when the target controller is missing or doesn't implement the listener
                    val logger = KotlinLogging.logger {}
                    val listener = targetController?.let { target ->
                        if (PinCreatedListener::class.java.isAssignableFrom(target.javaClass)) {
                            target as PinCreatedListener
                        } else {
                            logger.warn { "$target does not implement interface of type=${PinCreatedListener::class.java}" }
                            null
                        }
                    } ?: run {
                        logger.debug { "${this@CreatePinController} targetController was null" }
                        null
                    }
                    listener?.run {
                        this.onPinCreated()
                    }
                }
            }
        }
    }

    override val navTag: String
        get() = navigationTag

    override fun getPin(): String = pendingPin!!

    override fun getModel(): PinViewModel = createPinViewModel

    /**
     * Each emitted model is routed to handleUiModel.
     */
    override fun getDisposer(): Function<Observable<PinUiModel>, Disposable> = UiBinder.uiReaction { handleUiModel(it) }

    companion object
}
