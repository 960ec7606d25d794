/*
 * Hosts the journey filter screen. Injection in onContextAvailable must come before onViewCreated
 * and onAttach, since both read the lateinit fields. After injection it builds a view from the
 * created layout and binds the injected view model to it, keeping both results in the controller's
 * disposables. Dagger supplies the dependencies through the nested subcomponent, whose module also
 * provides a back action bound to this controller. Every attach records a tracking event.
 */
package app.journey.filter2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.FragmentInjector
import javax.inject.Inject
import app.journey.ui.R
import app.conductor.nav.findNavControllerForFragment
import app.tracking.Tracker

class JourneyFiltersController(args: Bundle? = null) : BaseViewController(args) {

    override val layoutId = R.layout.list_error

    @Inject
    lateinit var viewComponentFactory: ToggleListBase.ToggleListBaseBuilder

    @Inject
    lateinit var analyticsTracker: Tracker

    @Inject
    lateinit var viewModel: ToggleListViewModel

    @Module
    abstract class JourneyFiltersControllerModule {

        @Module
        companion object BackNavigationProvider {
            /**
             * The lambda captures the controller and looks up the navigation controller each time
             * it runs, not when Dagger provides it.
             */
            @Provides
            fun backAction(controller: JourneyFiltersController): () -> Unit = {
                // Pops through the navigation controller when there is one, else through the router
                val navController = controller.findNavControllerForFragment()
                if (navController != null) {
                    navController.popBackStack()
                } else {
                    controller.router.popController(controller)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The attached view gets the same disposables container that also holds the view model
        // binding added next.
        val view = viewComponentFactory.attach(view, getDisposables())
        // The view model binding goes into the same container, so the view setup and its binding
        // are kept together.
        getDisposables().add(viewModel.bind(view))
    }

    override fun onContextAvailable(context: Context) {
        // Injects only once. A second context keeps the existing viewModel
        // and its bindings.
        if (!::viewModel.isInitialized) {
            // This fills all three lateinit fields. If it hasn't run, reading any of them later
            // throws UninitializedPropertyAccessException.
            FragmentInjector.inject(this)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // This runs on every attach, so each re-attach logs the event again.
        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_toggle_journey_list")
    }

    /**
     * Installing the module here means that inside this subcomponent a () -> Unit resolves to the
     * back action above.
     */
    @Subcomponent(modules = [JourneyFiltersControllerModule::class])
    interface JourneyFiltersControllerSubcomponent : AndroidInjector<JourneyFiltersController> {
        @Subcomponent.Factory
        abstract class JourneyFiltersControllerSubcomponentBuilder : AndroidInjector.Factory<JourneyFiltersController>
    }
}
