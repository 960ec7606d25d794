/*
 * Reports card registration results for its screen by recording analytics events and forwarding
 * the outcome to a target controller that implements NewCardListener. The injected
 * PaymentCardRegistrationUseCase serves as its model.
 */
package app.payment.cardregistration

import android.view.View
import app.base.findTargetController
import app.resources.ResourceIds
import app.tracking.TrackingParameter
import dagger.android.AndroidInjector
import javax.inject.Inject

class NewCardController : BaseCardRegistrationController<CardRegistrationView, CardRegistrationPresenter<CardRegistrationView>>() {

    @Inject
    lateinit var paymentMethodNewViewModel: PaymentCardRegistrationUseCase

    override val titleResId = ResourceIds.paymentNewCard

    override fun onPaymentCompleted() {
        analyticsTracker.trackEvent("MethodsNewCardStored")
        // Nothing is notified when no target controller implements NewCardListener.
        findTargetController(NewCardListener::class.java)?.onCardStored()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        analyticsTracker.trackEventOnActivity(activity!!, "nav_payment_methods_new")
    }

    /**
     * Only CodedError carries a code, so only it is tracked with an errorReason parameter. Every
     * error is still passed to the listener, if a target implements one.
     */
    override fun showError(errorReason: CardRegistrationError) {
        when(errorReason){
            is CardRegistrationError.CodedError -> analyticsTracker.trackEventWithParameters("MethodsErrorStoringCard", listOf(TrackingParameter.createLongParameter("errorReason", errorReason.code.toLong())))
            else -> Unit
        }
        findTargetController(NewCardListener::class.java)?.onCardError(errorReason)
    }

    interface NewCardSubcomponent : AndroidInjector<NewCardController> {
        abstract class Builder : AndroidInjector.Factory<NewCardController>
    }

    interface NewCardListener {
        fun onCardError(reason: CardRegistrationError)

        fun onCardStored()
    }

    override fun getModel(): PaymentCardRegistrationUseCase {
        return paymentMethodNewViewModel
    }
}
