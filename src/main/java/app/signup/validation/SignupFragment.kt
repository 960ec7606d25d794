/*
 * Hosts navigation for the signup flow over three top-level destinations built by
 * SignupScreenFactory. On back navigation it first runs the inherited pop-or-exit behaviour. Then
 * it asks the target controller to pop itself from its router, but only if that target is a
 * BaseFlowController. Otherwise it just logs.
 */
package app.signup.validation

import app.conductor.nav.ConductorNavHostController
import app.signup.nav.SignupNavDestinations
import app.signup.screens.SignupScreenFactory
import app.ui6.BaseFlowController
import com.bluelinelabs.conductor.Controller
import mu.KotlinLogging
import st.e_2

@e_2
class SignupFragment : ConductorNavHostController(
    featureScreenFactory = SignupScreenFactory,
    navEntries = setOf(
        SignupNavDestinations.firstTopLevelDestination,
        SignupNavDestinations.secondTopLevelDestination,
        SignupNavDestinations.thirdTopLevelDestination
    )
) {

    override fun popBackstackOrExit() {
        super.popBackstackOrExit()

        val logger = KotlinLogging.logger { }
        val targetController: Controller? = getTargetController()
        // A target of any other type is logged as a warning and then treated as absent.
        val baseFlowController = if (targetController != null) {
            if (targetController is BaseFlowController) {
                targetController
            } else {
                logger.warn {
                    "$targetController does not implement interface of type=${BaseFlowController::class.java}"
                }
                null
            }
        } else {
            null
        }

        // This debug line also runs after the warning case, because both a missing target and a
        // wrong-typed one leave the value null.
        if (baseFlowController == null) {
            logger.debug { "$this targetController was null" }
        }

        baseFlowController?.popFromRouter()
    }
}
