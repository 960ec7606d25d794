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
 * The navigation host fragment for the Review feature.
 */
@e_2
class ReviewNavHostFragment(args: Bundle? = null) : ConductorNavHostController(args ?: Bundle()) {

    /**
     * Dagger subcomponent that injects this fragment through FragmentInjector.
     */
    interface ReviewNavHostFragmentSubcomponent :
        AndroidInjector<ReviewNavHostFragment> {
        abstract class ReviewNavHostFragmentSubcomponentBuilder :
            AndroidInjector.Factory<ReviewNavHostFragment>
    }

    @Inject
    lateinit var supplementalNavGraphFactories: Set<@JvmSuppressWildcards NavGraphProvider>

    /**
     * Injection follows super.onContextAvailable, so the lateinit set is ready before extraNavGraphs reads
     * it. Reading it earlier throws UninitializedPropertyAccessException.
     */
    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        FragmentInjector.inject(this)
    }

    /**
     * Returns a new factory on every read.
     */
    override val rootNavGraph: NavGraphProvider
        get() = ReviewNavGraphFactory()

    override val extraNavGraphs: List<NavGraphProvider>
        get() = supplementalNavGraphFactories.toList()
}
