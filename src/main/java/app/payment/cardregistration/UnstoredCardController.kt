/*
 * Screen controller that runs card registration for one order and reports the result to its target
 * controller. Its order id, PlaceOrder and optional registration info are read from the arguments
 * bundle in the init block. The injected CardRegistrationProcessor serves as its model. Results go
 * either to a ControllerResultListener target, as a bundle holding the request code and a
 * payment-done flag, or through UnstoredCardListener. After reporting a completion or an error,
 * the controller pops itself.
 */
package app.payment.cardregistration

import android.os.Bundle
import app.bundle.BundleBuilder
import app.model.CardRegistrationInfo
import app.order.PlaceOrder
import app.resources.ResourceIds
import timber.log.Timber
import ui.ParcelableCardRegistrationInfo
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.Controller
import javax.inject.Inject
import navigation2.ControllerNavigator.ControllerResultListener
import mu.KotlinLogging

class UnstoredCardController(bundle: Bundle) : BaseCardRegistrationController<UnstoredCardView, CardRegistrationPresenter<UnstoredCardView>>(bundle), UnstoredCardView {

    @Inject
    lateinit var paymentMethodUnstoredCardViewModel: CardRegistrationProcessor
    override val titleResId = ResourceIds.paymentUnstoredCard

    override val orderId: Long

    override val placeOrder: PlaceOrder?

    override val cardRegistration: CardRegistrationInfo?
    private val requestCode: Int = args.getInt(KEY_REQUEST_CODE, NO_CODE)

    /**
     * Tells a ControllerResultListener target that the payment was not done; with no such target
     * nothing is sent. The debug line is logged whenever no listener was resolved, including when
     * a target exists but has another type.
     */
    override fun onBeforeNavigate() {
        val logger = KotlinLogging.logger { }
        // Resolve the target controller as a result listener, logging why it is unavailable
        val targetController = this.targetController
        var target: ControllerResultListener? = null
        if (targetController != null) {
            if (ControllerResultListener::class.java.isAssignableFrom(targetController.javaClass)) {
                target = targetController as ControllerResultListener
            } else {
                logger.warn { "$targetController does not implement interface of type=${ControllerResultListener::class.java}" }
            }
        }
        if (target == null) {
            logger.debug { "$this targetController was null" }
        }

        target?.onResultBundle(Bundle().apply {
            putInt(KEY_REQUEST_CODE, requestCode)
            putBoolean(KEY_PAYMENT_DONE, false)
        })
    }

    /**
     * The listener call requires a non-null placeOrder. The controller is popped whether or not a
     * listener was notified.
     */
    override fun showError(errorReason: CardRegistrationError) {
        if (this.targetController is UnstoredCardListener) {
            (this.targetController as UnstoredCardListener)
                    .onCardError(orderId = this.orderId,
                            placeOrder = this.placeOrder!!,
                            reason = errorReason)
        }
        router.popController(this)
    }

    override fun onPaymentCompleted() {
        Timber.d("cardAccepted for order=%s", orderId)
        val logger = KotlinLogging.logger { }
        // Resolve the target controller as a result listener, logging why it is unavailable
        val targetController = this.targetController
        var target: ControllerResultListener? = null
        if (targetController != null) {
            if (ControllerResultListener::class.java.isAssignableFrom(targetController.javaClass)) {
                target = targetController as ControllerResultListener
            } else {
                logger.warn { "$targetController does not implement interface of type=${ControllerResultListener::class.java}" }
            }
        }
        if (target == null) {
            logger.debug { "$this targetController was null" }
        }

        // Without a ControllerResultListener, the target must be an UnstoredCardListener. A null
        // target fails the !! and another type fails the cast, both before the controller is
        // popped.
        if (target != null) {
            target.onResultBundle(Bundle().apply {
                putInt(KEY_REQUEST_CODE, requestCode)
                putBoolean(KEY_PAYMENT_DONE, true)
            })
        } else {
            (this.targetController as UnstoredCardListener?)!!
                    .onCardAccepted(this.orderId, this.placeOrder!!)
        }

        router.popController(this)
    }

    interface UnstoredCardSubcomponent : AndroidInjector<UnstoredCardController> {
        abstract class Builder : AndroidInjector.Factory<UnstoredCardController>
    }

    interface UnstoredCardListener {
        fun onCardError(orderId: Long, placeOrder: PlaceOrder, reason: CardRegistrationError)
        fun onCardAccepted(orderId: Long, placeOrder: PlaceOrder)
    }

    /**
     * Builds the arguments bundle from the order id and PlaceOrder, which must be non-null here.
     * No card registration or request code is put into this bundle.
     */
    constructor(targetController: Controller?, orderId: Long, placeOrder: PlaceOrder?) : this(BundleBuilder(Bundle())
            .putParcelable(KEY_PLACE_ORDER, placeOrder!!)
            .putLong(KEY_ORDER_ID, orderId)
            .build()) {
        this.targetController = targetController
    }


    /**
     * Runs after requestCode's initializer, since property initializers and init blocks execute in
     * declaration order. A missing order id reads as 0.
     */
    init {
        this.orderId = bundle.getLong(KEY_ORDER_ID)
        this.placeOrder = bundle.getParcelable<PlaceOrder>(KEY_PLACE_ORDER)
        this.cardRegistration = (bundle.getParcelable(KEY_CARD_REGISTRATION) as ParcelableCardRegistrationInfo?)?.cardRegistrationInfo
    }

    companion object {
        private const val NO_CODE = -1
        private const val KEY_REQUEST_CODE = "key.requestCode"
        private const val KEY_ORDER_ID = "key.orderId"
        private const val KEY_PLACE_ORDER = "key.placeOrder"
        private const val KEY_CARD_REGISTRATION = "key.cardRegistration"
        private const val KEY_PAYMENT_DONE = "key.paymentDone"
    }

    override fun getModel(): CardRegistrationPresenter<UnstoredCardView> {
        return paymentMethodUnstoredCardViewModel
    }
}
