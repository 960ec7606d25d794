package app.paymentoptions

import app.mvi.Screen

/**
 * The contract for the Payment Options screen.
 */
interface PaymentOptionsContract : Screen<PaymentOptionsContract.State2, PaymentOptionsContract.Action, Nothing> {

    /**
     * The state of the screen this contract describes.
     */
    sealed interface State2 {

        /**
         * Fetching data for the user.
         */
        object Loading : State2

        /**
         * State is returned when the payment options are loaded.
         */
        data class ContentLoad(val paymentOptions: List<WalletOption>) : State2
    }

    /**
     * The actions emitted by the view.
     */
    sealed interface Action {

        /**
         * Action object with no payload.
         */
        object Dismiss : Action
    }
}
