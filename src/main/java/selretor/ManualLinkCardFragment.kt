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

    @Inject lateinit var viewModel: SelreTorStore
    @Inject lateinit var viewComponentFactory: ValidationObjectSource.ViewComponentFactory
    @Inject lateinit var analyticsTracker: Tracker

    override val layoutId: Int = LayoutIds.manualLinkCard

    override fun onViewCreated(view: View,
                               savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // The presenter is given this view's disposables to tie its subscriptions to them.
        val presenter = viewComponentFactory.create(view, disposables)
        disposables += viewModel.bind(presenter)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        analyticsTracker.trackEventOnActivity(activityOrThrow, "nav_wallet_link_card_manual")
    }

    override fun onAttach(context: Context) {
        // Injection runs here, before onViewCreated reads the injected fields.
        FragmentInjector.inject(this)
    }

    override fun onDestroyView() {
        // The view can be destroyed without injection having run, and reading an uninitialised
        // lateinit throws, so it is checked first.
        if (::viewModel.isInitialized) { viewModel.dispose() }
        super.onDestroyView()
    }

    interface ManualLinkCardFragmentSubcomponent : AndroidInjector<ManualLinkCardFragment> {
        abstract class Builder : AndroidInjector.Factory<ManualLinkCardFragment>
    }
}
