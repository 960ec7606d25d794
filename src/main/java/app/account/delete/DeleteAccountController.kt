/*
 * Hosts the delete account screen: after injection it binds the view model to an OnDemandPresenter
 * built from the view binding and this controller, and carries out the navigator calls that follow
 * from the view model's effects. Confirmations are pushed as ConfirmationController instances with
 * this controller as their target and a kind stored in their args. Shown, dismissed and back
 * callbacks all route through one handler that reads that kind to decide whether to restart the
 * activity, leave the screen or close only the confirmation.
 */
package app.account.delete

import android.content.Context
import android.os.Bundle
import android.view.View
import app.account.databinding.DeleteAccountBinding
import layout.LayoutResources
import app.base.BaseBindingFragment
import mg.ConfirmationListener
import app.ext.createDialIntent
import injection.FragmentInjector
import app.resources.ResourceIds
import app.tracking.Tracker
import com.velrilia.mobility.app.confirmation.ConfirmationController
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import javax.inject.Inject
import navigation.NavigationHost

class DeleteAccountController : BaseBindingFragment<DeleteAccountBinding>(),
    ConfirmationListener,
    DeleteAccountNavigator {

    override val layoutId = LayoutResources.controller_delete_account

    /**
     * Declared nullable but dereferenced with !! in onAttach, so injection in onContextAvailable
     * must have run before the view is attached.
     */
    @Inject
    @JvmField
    var ticketNavigator: Tracker? = null

    @Inject
    lateinit var viewModel: DeleteAccountViewModel

    @Inject
    lateinit var navigation: NavigationHost

    override fun createBinding(view: View) = DeleteAccountBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The binding is dereferenced with !!, so it must already be set when the view is created.
        val presenter = OnDemandPresenter(binding!!, this)
        viewModel.bind(presenter)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        ticketNavigator!!.trackEventOnActivity(activity!!, "nav_ticket_delete_account")
    }

    /**
     * Pushes a confirmation tagged DELETE_ACCOUNT_CONFIRM, which makes handleConfirmation restart
     * the activity.
     */
    override fun showDeleteAccountConfirmation() {
        val message = resourcesOrThrow.getString(ResourceIds.ev_sign_verify_delete_message)
        val confirmationController = ConfirmationController(description = message)
        confirmationController.args.putInt(KIND_ARG, DELETE_ACCOUNT_CONFIRM)
        confirmationController.targetController = this
        navigation.navController?.pushController(
            RouterTransaction.with(confirmationController)
                .popChangeHandler(HorizontalChangeHandler())
                .pushChangeHandler(HorizontalChangeHandler())
        )
    }

    /**
     * Same as showDeleteAccountConfirmation except for the DELETE_ACCOUNT_EXIT_CONFIRM tag, which
     * makes handleConfirmation leave this screen as well as the confirmation.
     */
    override fun showExitConfirmation() {
        val message = resourcesOrThrow.getString(ResourceIds.ev_sign_verify_delete_message)
        val confirmationController = ConfirmationController(description = message)
        confirmationController.args.putInt(KIND_ARG, DELETE_ACCOUNT_EXIT_CONFIRM)
        confirmationController.targetController = this
        navigation.navController?.pushController(
            RouterTransaction.with(confirmationController)
                .popChangeHandler(HorizontalChangeHandler())
                .pushChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun dialSupportPhone(msisdn: String) = startActivity(createDialIntent(msisdn))

    override fun navigateBack() {
        navigation.navController?.popController(this)
    }

    /**
     * Shown, dismissed and back all go to handleConfirmation, so the stored kind alone decides the
     * outcome, not which callback fired.
     */
    override fun onConfirmationShown(confirmationController: Controller) {
        handleConfirmation(confirmationController)
    }

    override fun onConfirmationDismissed(confirmationController: Controller) {
        handleConfirmation(confirmationController)
    }

    override fun onConfirmationBack(confirmationController: Controller): Boolean =
        handleConfirmation(confirmationController)

    /**
     * Always yields true through let, and onConfirmationBack returns that value. Example: kind 202
     * pops this controller and then the confirmation, while a missing kind reads as 0 from the
     * Bundle and falls to else, closing only the confirmation.
     */
    private fun handleConfirmation(confirmationController: Controller) = when (
        confirmationController.args.getInt(KIND_ARG)
    ) {
        DELETE_ACCOUNT_CONFIRM -> restartActivity()
        DELETE_ACCOUNT_EXIT_CONFIRM -> {
            navigateBack()
            navigation.navController?.popController(confirmationController)
        }
        else -> navigation.navController?.popController(confirmationController)
    }.let { true }

    /**
     * Finishes the activity and starts it again with its own launching intent, and does nothing
     * when no activity is attached.
     */
    private fun restartActivity() {
        ConfirmationLogHolder.logger.debug { getRestartMessage() }
        activity?.run {
            finish()
            startActivity(intent)
        }
    }

    /**
     * Injection happens here, before onViewCreated and onAttach read the injected fields.
     */
    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        FragmentInjector.inject(this)
    }

    private fun getRestartMessage() = "Account was deleted, restarting activity"

    /**
     * Kind values must differ from each other and from 0, the Bundle default that
     * handleConfirmation treats as unknown.
     */
    companion object {
        private const val DELETE_ACCOUNT_CONFIRM = 200
        private const val DELETE_ACCOUNT_EXIT_CONFIRM = 202
        private val KIND_ARG = "delete.account.kind"
    }

    interface InjectorBuilder : AndroidInjector<DeleteAccountController> {
        abstract class InjectorBuilderImpl : AndroidInjector.Factory<DeleteAccountController>
    }
}
