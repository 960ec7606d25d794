/*
 * Hosts On-Demand navigation on the Conductor-based host, using OnDemandNavGraphFactory as the
 * root graph and each injected NavGraphProvider as an extra graph. Dagger fills the provider set
 * in onContextAvailable after the superclass call, so extraNavGraphs can only be read once that
 * has run.
 */
package app.journey.navigation

import android.content.Context
import android.os.Bundle
import app.conductor.nav.ConductorNavHostController
import app.conductor.nav.NavGraphProvider
import injection.FragmentInjector
import dagger.android.AndroidInjector
import javax.inject.Inject
import st.e_2

/**
 * The navigation host fragment for the On-Demand feature.
 */
@e_2
class OnDemandNavHostFragment(args: Bundle? = null) : ConductorNavHostController(args ?: Bundle()) {

    interface OnDemandNavHostFragmentSubcomponent :
        AndroidInjector<OnDemandNavHostFragment> {
        abstract class OnDemandNavHostFragmentSubcomponentBuilder :
            AndroidInjector.Factory<OnDemandNavHostFragment>
    }

    @Inject
    lateinit var supplementalNavGraphFactories: Set<@JvmSuppressWildcards NavGraphProvider>

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        FragmentInjector.inject(this)
    }

    /**
     * A new factory is returned on each read.
     */
    override val rootNavGraph: NavGraphProvider
        get() = OnDemandNavGraphFactory()

    override val extraNavGraphs: List<NavGraphProvider>
        get() = supplementalNavGraphFactories.toList()
}
