/*
 * Hosts the alert screen. When the view is created, it reads the alerts from the fragment
 * arguments, sets the toolbar title and back action, and puts DordeNexContent into the compose
 * view. If decoding gives null, it only logs a warning and the compose view stays empty. Back pops
 * the navigation back stack when a nav controller is found; otherwise it asks the router to pop
 * this controller.
 */
package dordenex

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.binding4.ComposeHeaderBinding
import app.conductor.nav.findNavControllerOrNull
import app.nav.DordeNexNavDirection
import app.resources.ResourceIds
import dk.velrilia.projects.dart.R
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation

internal class DordeNexController(args: Bundle) : BaseBindingFragment<ComposeHeaderBinding>(args) {

    override val layoutId = R.layout.compose_header

    override fun createBinding(view: View) = ComposeHeaderBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val alerts = DordeNexNavDirection.decodeDordeNex(args)

        // The binding must exist at this point; requireNotNull throws if it is null.
        requireNotNull(binding).apply {
            toolbar.setToolbarTitleRes(ResourceIds.customerServiceTitle)
            toolbar.setUpNavigation { onBackClick(view) }
            if (alerts != null) {
                composeView.setContent {
                    DordeNexContent(alerts)
                }
            } else {
                logger.warn { "Failed to retrieve service alerts from the bundle" }
            }
        }
    }

    private fun onBackClick(view: View) {
        // When no nav controller can be found from the view, the router fallback is used instead.
        val navController = view.findNavControllerOrNull()
        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }
}
