package app.wallet

import app.ui6.BaseFlowController
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import signup.controller.SignupController

/**
 * Hosts the phone-number enrolment flow: its [SignupController] has this host as target, so the
 * flow's end (signed in after the SMS code, or "Skip") closes the host.
 */
class SignupFlowHost : BaseFlowController(), SignupController.SignupListener {

    override fun onInitChildRouter(childRouter: Router) {
        childRouter.setRoot(RouterTransaction.with(SignupController().also { it.targetController = this }))
    }

    override fun navigateAfterPasswordCheck(accountHasPassword: Boolean) = popFromRouter()

    override fun onContinue() = popFromRouter()
}
