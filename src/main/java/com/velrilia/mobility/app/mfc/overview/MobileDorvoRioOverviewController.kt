/*
 * Shows a tabbed screen whose toolbar navigates up and whose content view is bound to an injected
 * MfcOverviewStore. Dependencies are injected once, when a context becomes available. When the
 * view is created, the injected attacher builds the view, and the store's binding is added to the
 * same disposables. onDestroy clears the store only if it was injected, and an analytics event is
 * logged on each attach.
 */
package com.velrilia.mobility.app.mfc.overview

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import dagger.android.AndroidInjector
import screenbinding.TabbedScreenBinding
import app.design.AppColors
import injection.FragmentInjector
import javax.inject.Inject
import app.mfc.overview.MfcOverviewStore
import app.conductor.nav.findNavControllerOrNull
import res.ids.widgets.LayoutRes
import app.tracking.Tracker

class MobileDorvoRioOverviewController : BaseBindingFragment<TabbedScreenBinding>() {
    override val layoutId = LayoutRes.mobileDorvoRioOverview

    @Inject
    lateinit var viewModel: MfcOverviewStore

    @Inject
    lateinit var viewComponentFactory: MobileDorvoRioOverviewComponent.MobileDorvoRioOverviewComponentBuilder

    @Inject
    lateinit var analyticsTracker: Tracker

    override fun createBinding(view: View): TabbedScreenBinding {
        return TabbedScreenBinding.bind(view)
    }

    override fun onContextAvailable(context: Context) {
        // The isInitialized check keeps a repeated context callback from injecting again and
        // replacing the existing store.
        if (!::viewModel.isInitialized) FragmentInjector.inject(this)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        analyticsTracker.trackEventOnActivity(activity!!, "nav_mobile_fare_capping")
    }

    override fun onDestroy() {
        // This guards against onDestroy running before injection, when reading the lateinit
        // property would throw.
        if (::viewModel.isInitialized) viewModel.clear()
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Fails with IllegalArgumentException if no binding exists for this view.
        val binding = requireNotNull(binding)
        with(binding) {
            toolbar.setNavigationIcon(AppColors.navigateUpIcon)
            toolbar.setNavigationOnClickListener (::onBackClicked)
        }
        // Attaching comes first because it produces the view the store binds to, and both are
        // registered with the same disposables container.
        val mfcView = viewComponentFactory.attach(view, getDisposables())
        getDisposables().add(viewModel.bind(mfcView))
    }

    private fun onBackClicked(view: View) {
        // Every step is null-safe, so a click with no binding or no navigation controller does
        // nothing.
        binding?.root?.findNavControllerOrNull()?.navigateUp()
    }

    /**
     * These nested factory types are what Dagger Android uses to inject this controller.
     */
    interface MobileDorvoRioOverviewControllerFactory :
        AndroidInjector<MobileDorvoRioOverviewController> {
        abstract class MobileDorvoRioOverviewControllerFactoryBuilder :
            AndroidInjector.Factory<MobileDorvoRioOverviewController>
    }
}
