/*
 * Shows the manual card-link screen. Dependencies are injected once a context is available, the
 * view binding is attached and bound to the store when the view is created, and the store is
 * cleared when the view is destroyed. Subscriptions go into the controller's disposables, so they
 * end with it.
 */
package selretor

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.res.LayoutIds
import app.tracking.Tracker
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class ManualLinkCardFragment(args: Bundle? = null)
    : BaseViewController(args) {

    @Inject internal lateinit var viewModel: SelreTorStore
    @Inject internal lateinit var viewComponentFactory: ViewBindingHolder.Attacher
    @Inject lateinit var analyticsTracker: Tracker

    override val layoutId: Int = LayoutIds.manualLinkCard

    override fun onViewCreated(view: View,
                               savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val presenter = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(presenter)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // activity!! throws if the controller is attached without an activity.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_wallet_link_card_manual")
    }

    override fun onContextAvailable(context: Context) {
        FragmentInjector.inject(this)
    }

    override fun onDestroyView(view: View) {
        // The check is needed because reading an uninitialized lateinit property throws, which
        // would happen if injection never ran.
        if (::viewModel.isInitialized) { viewModel.clear() }
        super.onDestroyView(view)
    }

    interface ManualLinkCardFragmentSubcomponent : AndroidInjector<ManualLinkCardFragment> {
        abstract class Builder : AndroidInjector.Factory<ManualLinkCardFragment>
    }
}
