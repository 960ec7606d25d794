package app.di.session

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.inject.FragmentInjector
import app.style.DividerStyle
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
            fun createNavigationAction(controller: SystemMapFragment): () -> Unit = { controller.router.N(controller) }
        }
    }

    override val layoutId: Int = DividerStyle.systemMapLayout

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val controller = viewComponentFactory.create(view, disposables)

        // The returned binding is added to the fragment's disposables, so it is released together
        // with them rather than outliving the view.
        val disposable = viewModel.bind(controller)

        disposables.add(disposable)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        analyticsTracker.trackEventOnActivity(
            activity = activityOrThrow,
            "SystemMapView"
        )
    }

    override fun onAttach(context: Context) {

        // Inject only on the first attach. A re-attach keeps the existing view model and its state
        // instead of replacing every injected field.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    @Inject
    lateinit var viewComponentFactory: JalbeNixBinding.ViewComponentFactory

    @Inject
    lateinit var viewModel: SystemMapViewModel

    @Inject
    lateinit var analyticsTracker: Tracker
}
