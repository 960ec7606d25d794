package app.wallet

import com.bluelinelabs.conductor.RouterTransaction

/**
 * Transactions to the phone-number enrolment (sign-up) flow, the screen of the route
 * app://msisdnenrollment: pushed by the launch back stack for signed-out users, the cart and home.
 */
object WalletDirections {

    fun create(): RouterTransaction =
        RouterTransaction.with(SignupFlowHost())

    fun transaction(): RouterTransaction = create()
}
