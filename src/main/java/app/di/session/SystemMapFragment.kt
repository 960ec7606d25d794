/*
 * Hosts the system map screen as a view controller. Dagger injects its fields when a context
 * becomes available. onViewCreated attaches the injected view component to the inflated view, then
 * binds the view model to the result, and both tie their lifetimes to the controller's
 * disposables. The module gives a navigation lambda that pops this controller off its router. Each
 * attach logs a screen event through the tracker.
 */
package app.di.session

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import injection.FragmentInjector
import dk.velrilia.projects.dart.R
import app.tracking.Tracker
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import javax.inject.Inject

class SystemMapFragment : BaseViewController() {

    @Subcomponent
    interface SystemMapFragmentSubcomponent : AndroidInjector<SystemMapFragment> {
        @Subcomponent.Factory
        abstract class SubcomponentFactoryBase : AndroidInjector.Factory<SystemMapFragment>
    }

    @dagger.Module
    abstract class SystemMapFragmentModule {

        @dagger.Module
        companion object {
            @Provides
            @JvmStatic
            fun createNavigationAction(controller: SystemMapFragment): () -> Unit = { controller.router.popController(controller) }
        }
    }

    override val layoutId: Int = R.layout.image_viewer

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val controller = viewComponentFactory.attach(view, getDisposables())

        // The binding's disposable is added to the same collection as the view component's, so
        // both are released together.
        val disposable = viewModel.bind(controller)

        getDisposables().add(disposable)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Runs on every attach, so a screen that is re-attached logs the event again.
        analyticsTracker.trackEventOnActivity(
            activity = activityOrThrow,
            "SystemMapView"
        )
    }

    override fun onContextAvailable(context: Context) {

        // The viewModel initialization check stands in for all three injected fields, so a context
        // that becomes available again does not inject twice.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    @Inject
    lateinit var viewComponentFactory: BaseImageViewer.BaseImageViewerHolder

    @Inject
    lateinit var viewModel: SystemMapViewModel

    @Inject
    lateinit var analyticsTracker: Tracker
}
