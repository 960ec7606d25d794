/*
 * Runs an email registration flow inside a child router. The email form
 * (RegisterEmployerEmailFragment) is the first root. Submitting an address pushes an
 * EmailOtpController for it. A verified OTP replaces the whole child stack with a
 * ConfirmationController. Every child gets this controller as its targetController. Backing out of
 * the email form, or dismissing the confirmation, pops this flow from its parent router. The last
 * submitted address survives process recreation through the saved instance state.
 */
package app.email2

import theme.AppColors
import app.employer.otp.EmailOtpController
import app.resources.ResourceIds
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import app.ui6.BaseFlowController
import android.os.Bundle
import com.velrilia.mobility.app.confirmation.ConfirmationController
import mg.ConfirmationListener
import dagger.android.AndroidInjector
import email.RegisterEmployerEmailFragment
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

class EmailFlowController() : BaseFlowController(), ConfirmationListener, RegisterEmployerEmailFragment.EmailCallbacks,
    EmailOtpController.OtpListener {

    /**
     * Last address passed to onEmailSubmitted. It is null until the first submission and is saved
     * and restored under KEY_EMAIL.
     */
    private var email: String? = null

    override fun onEmailOtpVerified() {
        val confirmationController = ConfirmationController(
            headerDrawable = AppColors.emailConfirmation,
            description = resources!!.getString(ResourceIds.need_help_with_invoices_title)
        ).apply {
            this.targetController = this@EmailFlowController
        }

        // setRoot replaces the email and OTP screens rather than stacking on them, so back from
        // the confirmation cannot return to the OTP step. If obtainChildRouter returns null,
        // nothing is shown.
        this.obtainChildRouter()?.setRoot(
            RouterTransaction.with(confirmationController).pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Showing the confirmation needs no action here; only its dismissal ends the flow.
     */
    override fun onConfirmationShown(controller: Controller) {
    }

    override fun onBack(controller: Controller) {
        // Only back from the email form, the first screen, closes the flow; back from any other
        // child is ignored here.
        if (controller is RegisterEmployerEmailFragment) {
            router.popController(this@EmailFlowController)
        }
    }

    override fun onConfirmationDismissed(confirmationController: Controller) {
        // Dismissing the confirmation removes the whole flow from the parent router, not just the
        // confirmation screen.
        router.popController(this@EmailFlowController)
    }

    override fun onConfirmationBack(controller: Controller): Boolean {
        return super.onConfirmationBack(controller)
    }

    override fun onInitChildRouter(childRouter: Router) {
        // Seeds the child router with the email form, so the flow always starts at address entry.
        childRouter.setRoot(RouterTransaction.with(createSupportController()))
    }

    /**
     * Builds the email form and links it back to this flow so its EmailCallbacks reach
     * onEmailSubmitted and onBack.
     */
    private fun createSupportController(): Controller {
        val emailController = RegisterEmployerEmailFragment()
        emailController.targetController = this@EmailFlowController
        return emailController
    }

    /**
     * Public entry for adding a screen on top of the child stack. It links the screen to this flow
     * and uses horizontal animations for both push and pop.
     */
    fun pushController(controller: Controller) {
        controller.targetController = this@EmailFlowController
        this@EmailFlowController.obtainChildRouter()?.pushController(
            RouterTransaction.with(controller).pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The key must match the one written in onSaveInstanceState, or the restored email stays
        // null.
        email = savedInstanceState.getString(KEY_EMAIL)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_EMAIL, email)
        super.onSaveInstanceState(outState)
    }

    override fun onEmailSubmitted(email: String) {
        this.email = email
        // Each submission pushes a fresh OTP screen. For example, with a stack of [email form],
        // submitting an address gives [email form, OTP].
        pushController(EmailOtpController(email))
    }

    override fun onResendOtpClicked() {
        // Pops the OTP screen. For example, [email form, OTP] becomes [email form], so the user
        // resubmits and a new OTP controller is pushed for the address.
        obtainChildRouter()?.popCurrentController()
    }

    companion object {

        private const val KEY_EMAIL = "key.email"
        private const val TAG = "EmailFlowController"
    }

    /**
     * Dagger AndroidInjector subcomponent for injecting this controller.
     */
    interface EmailFlowSubcomponent : AndroidInjector<EmailFlowController> {
        abstract class EmailFlowSubcomponentBuilder : AndroidInjector.Builder<EmailFlowController>()
    }
}
