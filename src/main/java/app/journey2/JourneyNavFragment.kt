/*
 * A Conductor nav host that supplies the journey navigation graphs. Once Dagger injection has run,
 * the root graph is built from the injected plan suggestion target, and any multibound graph
 * providers are passed along as extra graphs.
 */
package app.journey2

import android.content.Context
import android.os.Bundle
import app.journey.plan.PlanSuggestionTarget
import app.conductor.nav.ConductorNavHostController
import app.conductor.nav.NavGraphProvider
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.inject
import javax.inject.Inject

class JourneyNavFragment @JvmOverloads constructor(
    args: Bundle = Bundle()
) : ConductorNavHostController(args) {
    @Inject
    lateinit var suggestionDialogControllerFactory: PlanSuggestionTarget

    @Inject
    lateinit var supplementalNavGraphFactories: Set<@JvmSuppressWildcards NavGraphProvider>

    /**
     * Builds a new factory on each read and reads the lateinit field, so reading it before
     * injection throws.
     */
    override val rootNavGraph: NavGraphProvider
        get() = JourneyNavGraphFactory(suggestionDialogControllerFactory)

    override val extraNavGraphs: List<NavGraphProvider>
        get() = supplementalNavGraphFactories.toList()

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        inject(this)
    }

    @Subcomponent
    interface JourneyNavFragmentComponent : AndroidInjector<JourneyNavFragment> {
        @Subcomponent.Factory
        abstract class ComponentBuilder : AndroidInjector.Factory<JourneyNavFragment>
    }
}
