package app.dorrono

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.coroutines.DispatcherSet
import app.dialog.ConfirmDialogFragment
import app.dialog.InfoDialogFragment
import app.ext.findActivity
import app.ui6.BottomNavigationController
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.asTransaction
import kotlinx.coroutines.rx2.rxSingle

/**
 * Handles intercepting dorrono deep links to determine if the user is
 * already a member of the specific organization from the link.
 *
 * If the link has no organization, a dialog is shown to the user.
 * If they are a member, the organization is joined and the report problem
 * flow is launched.
 * If they are not, a dialog is shown to the user indicating that they are not part
 * of that organization.
 */
class DorronoDeepLinkHandler(
    private val bottomNavigationFactory: BottomNavigationFactory,
    private val dorronoService: DorronoService,
    private val dispatcherProvider: DispatcherSet,
) : UriLoader<List<RouterTransaction>> {

    override fun load(uri: Uri): UriLoader.Source<List<RouterTransaction>>? {
        // Returning null leaves any URI whose path is not exactly "/dorrono" to other loaders.
        if (uri.path != "/dorrono") return null

        // The key uses the "organisation" spelling; a link carrying "organizationId" gets null and
        // shows the missing-organisation dialog.
        val organizationId = uri.getQueryParameter("organisationId")
        val siteType = uri.getQueryParameter("type")
        val siteLoc = uri.getQueryParameter("loc")
        val siteRef = uri.getQueryParameter("ref")

        // Dialogs need a host context, so each is wrapped in a controller that shows it once its
        // context exists.
        val missingOrgIdDialog = listOf(
            createDialogController("DorronoOrganisationMissingDialog") { hostContext ->
                ConfirmDialogFragment().show(
                    (requireNotNull(hostContext.findActivity()) as FragmentActivity).supportFragmentManager,
                    "DorronoOrganisationMissingDialog",
                )
            },
        )

        val notAMemberDialog = listOf(
            createDialogController("DorronoOrganisationNotJoinedDialog") { hostContext ->
                InfoDialogFragment().show(
                    (requireNotNull(hostContext.findActivity()) as FragmentActivity).supportFragmentManager,
                    "DorronoOrganisationNotJoinedDialog",
                )
            },
        )

        val launchDorronoSdkController = listOf(
            createDialogController("dorronoReportProblemTag") { hostContext ->
                dorronoService.launchReportProblem(
                    requireNotNull(hostContext.findActivity()),
                    DorronoLaunchArgs(organizationId.orEmpty().toInt(), siteType, siteLoc, siteRef),
                )
            },
        )

        return UriLoader.Source {
            rxSingle(dispatcherProvider.default) {
                val memberships = dorronoService.getJoinedOrganizations()
                // A non-numeric id makes toInt throw, so the Single errors rather than choosing a
                // dialog.
                val expectedOrganizationId = organizationId?.toInt()?.let { OrgId(it) }

                when {
                    // Checked first, because a null expected id would also count as "not in"
                    // memberships.
                    organizationId == null ->
                        missingOrgIdDialog

                    expectedOrganizationId !in memberships ->
                        notAMemberDialog

                    else -> launchDorronoSdkController.also {
                        // The join finishes before the list is emitted, so it is done before the
                        // report-problem controller can run.
                        dorronoService.joinOrganisation(requireNotNull(expectedOrganizationId))
                    }
                }
            }
        }
    }

    /**
     * Creates a [RouterTransaction] that hosts a
     * controller that will execute the provided
     * [onPostContextAvailableAction] once the controller's
     * context is available.
     *
     * This is useful for situations where something must be
     * done during the deep link route lifecycle, but the
     * context is only available after the route has been
     * called. For example, this is used by dorrono to show the
     * "not a member" dialog.
     *
     * @param transactionTag The tag of the returned transaction.
     * @param onPostContextAvailableAction The action that should
     * be performed once the hosted [Controller]'s context is
     * available - this provides the context.
     * @return The [RouterTransaction] that the router can
     * use to navigate.
     */
    private fun createDialogController(
        transactionTag: String,
        onPostContextAvailableAction: (Context) -> Unit,
    ): RouterTransaction {
        val controller = bottomNavigationFactory.create()
        controller.addLifecycleListener(
            ContextAvailableListener(controller, onPostContextAvailableAction),
        )
        return controller.asTransaction().apply { tag(transactionTag) }
    }

    /**
     * A basic [Controller.LifecycleListener] that will perform
     * the provided action once the context of the [Controller]
     * being listened to is available, and then stops listening.
     *
     * @param onContextAvailableAction The action to perform when
     * the [Controller]'s context is available.
     */
    private class ContextAvailableListener(
        private val controller: BottomNavigationController,
        private val onContextAvailableAction: (Context) -> Unit,
    ) : Controller.LifecycleListener() {
        override fun postContextAvailable(controller: Controller, context: Context) {
            onContextAvailableAction(context)
            // Removing itself means the action runs only once, even if this controller's context
            // becomes available again.
            this.controller.removeLifecycleListener(this)
        }
    }
}
