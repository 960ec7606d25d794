/*
 * Hosts the legacy account migration flow in a child router and turns MigrationViewModel effects
 * into dialogs and navigation. Account details travel in the args bundle and are rebuilt lazily
 * for the Dagger module that provides them. The view model is injected once a context is
 * available. When the view is created, the controller binds state to a loading view, routes
 * effects to handleViewState, and seeds the child router with RootController only if it is empty.
 * Back handling pops the child backstack, and dismissing the confirmation pops this controller
 * from its parent router.
 */
package ralnetia

import ralnetia.MessageDialog.Companion.KEY_MESSAGE_RES_ID
import ralnetia.MessageDialog.Companion.KEY_TITLE_RES_ID
import ralnetia.LoginContract.Action as MigrateLoginAction
import ralnetia.LoginContract.LoginEffect as MigrateLoginEffect
import ralnetia.LoginContract.State as MigrateLoginState
import ralnetia.SupportCallDialog.Companion.KEY_CALL_SUPPORT_NUMBER
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseViewController
import mg.ConfirmationListener
import app.ext.hideSoftKeyboard
import injection.inject
import app.layouts.LayoutIds
import app.migration.email2.EmailMigrationController
import app.migration.root.RootController
import app.resources.ResourceIds
import app.mvi.Screen
import app.mvi.UiBinder
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.confirmation.ConfirmationController
import com.velrilia.mobility.app.email.dialog.AppleAccountErrorDialog
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import io.reactivex.Observable
import javax.inject.Inject
import ui.bindings.ContainerBinding

/**
 * The Bundle constructor lets Conductor recreate the controller; the secondary constructor builds
 * that bundle from AccountDetails.
 */
class RalneTiaController(
    bundle: Bundle,
) : BaseViewController(bundle), ConfirmationListener, BackHandler {

    override val layoutId: Int = LayoutIds.controller_account_migration

    /**
     * Assigned by inject(this) in onContextAvailable; as a lateinit property, reading it before
     * then throws.
     */
    @Inject
    lateinit var viewModel: MigrationViewModel
    /**
     * Set in onViewCreated and cleared in onDestroyView. migrationRouter requires it, so the child
     * router is reachable only while a view exists.
     */
    private var binding: ContainerBinding? = null
    private var snackbar: LoadingView? = null

    override fun onContextAvailable(context: Context) {
        // Skips a second injection when a context becomes available again after the view model is
        // set.
        if(!::viewModel.isInitialized) { inject(this) }
    }

    /**
     * Built from args on first read, with LazyThreadSafetyMode.NONE, so that first read is not
     * synchronized.
     */
    val accountDetails: AccountDetails by lazy(LazyThreadSafetyMode.NONE) { createAccountDetails() }

    /**
     * Stores each field under its key so createAccountDetails can read it back, including after
     * the controller is recreated from its bundle.
     */
    constructor(accountDetails: AccountDetails) : this(
        Bundle().apply {
            putString(KEY_FIRST_NAME, accountDetails.firstName)
            putString(KEY_LAST_NAME, accountDetails.lastName)
            putString(KEY_ZIP_CODE, accountDetails.zipCode)
            putString(KEY_MSISDN, accountDetails.msisdn)
        }
    )

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val binding = ContainerBinding.bind(view)
        snackbar = binding.root.obtainConstraintLoadingView(
            loadingInProgressAnnouncement = binding.root.context.getString(ResourceIds.loading_message),
            loadingCompletedAnnouncement = ""
        )
        // Assigned before the backstack check below, because migrationRouter reads binding through
        // requireNotNull.
        this.binding = binding
        // The action stream is empty, so this binding only reacts to state and sends no actions to
        // the view model.
        getDisposables().add(
            viewModel.bind(object : Screen<MigrateLoginState, MigrateLoginAction, MigrateLoginEffect> {
                override fun actionStream(): Observable<MigrateLoginAction> = Observable.empty()

                // Shows the loading view while the state is loading
                override fun getDisposer() = UiBinder.uiReaction { state: MigrateLoginState ->
                    requireNotNull(snackbar).visibility = if (state.loading) View.VISIBLE else View.GONE
                }
            }),
        )
        // Each emitted effect is routed to handleViewState; both subscriptions are kept in
        // getDisposables().
        getDisposables().add(
            viewModel.subscribeEffects(
                UiBinder.uiReaction { this.handleViewState(it) }
            )
        )
        // Sets a new RootController only when the child backstack is empty, so a restored backstack is kept.
        if (migrationRouter.backstack.count() == 0) {
            migrationRouter.setRoot(RouterTransaction.with(RootController()))
        }
    }

    override fun onBack() {
        handleBack()
    }

    /**
     * Always reports the back press as handled, but pops only when more than one child is stacked,
     * so the root stays. For example, [Root, Confirmation] becomes [Root], and [Root] is left
     * unchanged.
     */
    override fun handleBack() = true.also {
        if (migrationRouter.backstack.count() > 1) {
            migrationRouter.popCurrentController()
        }
    }

    override fun onConfirmationShown(confirmationController: Controller) {}

    override fun onConfirmationDismissed(confirmationController: Controller) {
        // Leaves the whole migration flow by removing this controller from its parent router.
        router.popController(this)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // After this, migrationRouter throws until onViewCreated binds a new view.
        snackbar = null
        binding = null
    }

    /**
     * Keys absent from args default to empty strings rather than null.
     */
    private fun createAccountDetails() =
        AccountDetails(
            firstName = this.args.getString(KEY_FIRST_NAME, ""),
            lastName = this.args.getString(KEY_LAST_NAME, ""),
            zipCode = this.args.getString(KEY_ZIP_CODE, ""),
            msisdn = this.args.getString(KEY_MSISDN, "")
        )

    /**
     * Fetched through getChildRouter with the same container and tag on every access; it throws
     * when no view is bound.
     */
    private val migrationRouter: Router
        get() = getChildRouter(requireNotNull(binding).container, LEGACY_ACCOUNT_MIGRATION_CONTROLLER_TAG)

    /**
     * Throws when not attached to an activity or when the activity is not an AppCompatActivity;
     * the dialogs need its supportFragmentManager.
     */
    fun getSupportActivity(): AppCompatActivity = activityOrThrow as AppCompatActivity

    /**
     * Maps each effect to one reaction. Errors show a dialog under MIGRATION_DIALOG_TAG, Done and
     * ShowEmailVerificationScreen push onto the child router, Dismiss acts as back, and
     * OpenSupport and OpenForgotPassword do nothing.
     */
    private fun handleViewState(viewState: MigrateLoginEffect) = when(viewState) {
        MigrateLoginEffect.Failure.Timeout -> {
            showErrorDialog(ResourceIds.migration_error_title, ResourceIds.account_locked_message)
        }
        MigrateLoginEffect.Failure.Rejected.AccountNotFound -> {
            AppleAccountErrorDialog().show(getSupportActivity().supportFragmentManager, MIGRATION_DIALOG_TAG)
        }
        is MigrateLoginEffect.Failure.Rejected.WrongPassword -> {
            // SupportCallDialog requires this number to be non-null when it builds its dialog.
            val arguments = Bundle().apply { putString(KEY_CALL_SUPPORT_NUMBER, viewState.contactPhone) }
            SupportCallDialog().apply { this.arguments = arguments }.show(getSupportActivity().supportFragmentManager, MIGRATION_DIALOG_TAG)
        }
        MigrateLoginEffect.Failure.InvalidInput.InvalidOtp -> {
            showErrorDialog(ResourceIds.otpMismatchTitle, ResourceIds.otpMismatchMessage)
        }
        MigrateLoginEffect.Done -> {
            viewOrThrow.hideSoftKeyboard()
            val resources = resourcesOrThrow
            val title = resources.getString(ResourceIds.confirmation_title)
            val positiveButtonText = resources.getString(ResourceIds.confirmation_button)
            // Sets this controller as the target; this class implements ConfirmationListener.
            val confirmationController = ConfirmationController(
                header = title,
                skipButtonText = positiveButtonText
            ).apply { setTargetController(this@RalneTiaController) }
            migrationRouter.pushController(
                RouterTransaction.with(confirmationController)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
            )
        }
        // Network, unknown and empty or invalid email and password errors all share the generic
        // error dialog.
        MigrateLoginEffect.Failure.NetworkError,
        MigrateLoginEffect.Failure.UnknownError,
        MigrateLoginEffect.Failure.InvalidInput.EmptyEmail,
        MigrateLoginEffect.Failure.InvalidInput.EmptyPassword,
        MigrateLoginEffect.Failure.InvalidInput.InvalidEmail -> {
            showErrorDialog(ResourceIds.generic_error_title, ResourceIds.generic_error_message)
        }
        // Behaves like a back press: one child controller is popped only if more than one is
        // stacked.
        MigrateLoginEffect.Dismiss -> { handleBack() }
        MigrateLoginEffect.OpenSupport, MigrateLoginEffect.OpenForgotPassword -> {}
        is MigrateLoginEffect.ShowEmailVerificationScreen -> {
            migrationRouter.pushController(
                RouterTransaction.with(
                    EmailMigrationController(viewState.email)
                )
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }

    fun showErrorDialog(@StringRes title: Int, @StringRes message: Int) {
        // Passes resource ids, not strings; MessageDialog throws on ids that are not positive.
        val arguments = Bundle().apply {
            putInt(KEY_TITLE_RES_ID, title)
            putInt(KEY_MESSAGE_RES_ID, message)
        }
        MessageDialog().apply {
            this.arguments = arguments
        }.show(getSupportActivity().supportFragmentManager, MIGRATION_DIALOG_TAG)
    }

    companion object {
        private const val KEY_FIRST_NAME = "key.firstName"
        private const val KEY_LAST_NAME = "key.lastName"
        private const val KEY_ZIP_CODE = "key.zipCode"
        private const val KEY_MSISDN = "key.msisdn"
        /**
         * Every dialog shown by this controller uses this fragment tag.
         */
        private const val MIGRATION_DIALOG_TAG = "MigrationDialog"
        /**
         * Serves both as the parent backstack tag through MigrationControllerFactory and as the
         * child router tag in migrationRouter.
         */
        const val LEGACY_ACCOUNT_MIGRATION_CONTROLLER_TAG = "LegacyRalneTiaController"
    }

    interface MigrationControllerSubcomponent : AndroidInjector<RalneTiaController> {
        abstract class MigrationControllerSubcomponentBuilder :
            AndroidInjector.Factory<RalneTiaController>
    }

    @Module
    abstract class AccountDetailsModule {
        companion object {
            /**
             * Exposes the args-based details to the injection graph, so its bindings can depend on
             * AccountDetails.
             */
            @Provides
            fun provideAccountDetails(controller: RalneTiaController): AccountDetails = controller.accountDetails
        }
    }
}
