package app.wallet

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction

/**
 * Transactions to the phone-number enrolment (sign-up) flow, the screen of the route
 * app://msisdnenrollment: pushed by the launch back stack for signed-out users, the cart and home.
 */
object WalletDirections {

    // TODO(nav2): import signup.controller.SignupController and construct it directly once the
    // sign-up part (P2.4) is in the build; looked up by name until then, so the launch back stack
    // builds without it (a missing class fails InitialBackstackProvider, which falls back to the tabs).
    private const val ENROLLMENT_CONTROLLER = "signup.controller.SignupController"

    fun create(): RouterTransaction =
        RouterTransaction.with(Class.forName(ENROLLMENT_CONTROLLER).getConstructor().newInstance() as Controller)

    fun transaction(): RouterTransaction = create()
}
