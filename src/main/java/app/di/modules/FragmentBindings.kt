/*
 * Names three Conductor controller classes and three NavGraphProvider factories, grouped as
 * overlay, root, and a suggestion presenter next to the detail screen class. The getters return
 * class references, and each factory builds a new provider on every call.
 */
package app.di.modules

import app.conductor.nav.NavGraphProvider
import app.journey.plan.PlanSuggestionTarget
import app.journey2.JourneyNavFragment
import app.journey2.JourneyNavGraphFactory
import announcement.AnnouncementsRouteProvider
import app.pelvodex.ui.FeaturedVehicleController
import com.bluelinelabs.conductor.Controller
import dordenex.DordeNexController
import dordenex.DordeNexNavigation

abstract class FragmentBindings {

    companion object {
        val OverlayScreenClass: Class<out Controller>
            get() = DordeNexController::class.java

        fun createOverlayPresenter(): NavGraphProvider = DordeNexNavigation()
        val RootScreenClass: Class<out Controller>
            get() = FeaturedVehicleController::class.java

        /**
         * This is the only factory with a dependency: the given suggestion target is passed
         * straight to AnnouncementsRouteProvider.
         */
        fun createRootPresenter(suggestionDialogControllerFactory: PlanSuggestionTarget): NavGraphProvider =
            AnnouncementsRouteProvider(suggestionDialogControllerFactory)
        val DetailScreenClass: Class<out Controller>
            get() = JourneyNavFragment::class.java

        fun createSuggestionPresenter(): NavGraphProvider = JourneyNavGraphFactory()
    }
}
