/*
 * Shows an order's terms in a list under a toolbar with two buttons, and passes button and
 * navigation clicks on to the target controller. The terms travel as a parcelable list in the
 * arguments bundle. When the view is created, the view model reads them through orderTerms, wraps
 * them in a TermsState and sends it back through getDisposer, which rebuilds the list. Every click
 * subscription and the model subscription go into one CompositeDisposable, which onDestroyView
 * clears before it drops the binding. Fields are injected in onViewCreated, before the model is
 * bound.
 */
package checkout.terms

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import app.base.BaseBindingFragment
import app.checkout2.Terms
import app.lifecycle.LayoutIds
import app.mvi.UiBinder
import app.mvp.ModelHolder
import app.mvp.ViewPresenter
import app.resources.ResourceIds
import app.toolbar.rx.ToolbarNavigationClicks
import app.tracking.Tracker
import app.ui.EdgeToEdge
import app.ui.InsetsAccumulator
import app.ui.binding3.ButtonListToolbarBinding
import app.ui6.Refreshable
import app.bundle.BundleBuilder
import com.jakewharton.rxbinding3.view.clicks
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import items.TermItem
import logging.LoggerFactory
import logging.Logger2
import state.TermsState
import theme.AppColors
import javax.inject.Inject

/**
 * Serves as both the fragment and the CheckoutTermsView that its view model reads terms from and
 * renders into.
 */
class CheckoutTermsController : BaseBindingFragment<ButtonListToolbarBinding>, ModelHolder, CheckoutTermsView {
    @Inject lateinit var viewModel: CheckoutTermsViewModel
    @Inject lateinit var analyticsTracker: Tracker
    /**
     * A new adapter is made in each onViewCreated, and showTerms replaces its whole content on
     * every state.
     */
    lateinit var groupAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Holds the toolbar, button and model subscriptions. It is cleared rather than disposed, so it
     * can take new subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()
    override val layoutId: Int = LayoutIds.button_list_toolbar

    companion object {
        /**
         * Clears the adapter and then refills it, so each TermsState fully replaces the list and
         * an empty terms list leaves it empty. For example, three terms give three TermItem rows.
         */
        private fun showTerms(controller: CheckoutTermsController, state: TermsState) {
            controller.groupAdapter.clear()

            state.terms.map {
                term ->
                TermItem(term)
            }.apply(controller.groupAdapter::addAll)
        }
    }

    /**
     * Stores the terms under "order_data", the key that orderTerms reads back. toArrayList copies
     * the list only when it is not already an ArrayList.
     */
    constructor(uniqueTerms: List<Terms>) : super(BundleBuilder(Bundle())
            .putParcelableArrayList("order_data", uniqueTerms.toArrayList())
            .build())

    /**
     * The bundle must already hold the "order_data" list, or orderTerms throws a
     * NullPointerException when it is read.
     */
    constructor(bundle: Bundle) : super(bundle)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Must run before getModel() at the end of this method, because that call returns the
        // injected viewModel.
        FragmentInjector.inject(this)

        //make sure the root view is properly padded to support edge to edge
        EdgeToEdge.applyEdgeToEdgeInsets(binding!!.root,
                applyTopInset = true,
                applyBottomInset = ::applyBottomInset
        )

        binding!!.toolbar.apply {
            setTitle(ResourceIds.checkout_terms_title)
            setNavigationIcon(AppColors.toolbar_navigation_icon)

            // Navigation clicks are handled the same way as the second button: a Refreshable
            // target is told to refresh.
            disposables.add(ToolbarNavigationClicks.navigationClicks(this)
                    .subscribe(::onToolbarNavigationClick, ::onToolbarNavigationError))
        }

        groupAdapter = GroupAdapter()
        binding!!.itemList.apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = groupAdapter
        }

        binding!!.firstButton.apply {
            disposables.add(clicks()
                    .subscribe(::onNextClick, ::onNextClickError))
        }

        binding!!.secondButton.apply {
            disposables.add(clicks()
                    .subscribe(::onCancelClick, ::onCancelClickError))
        }

        // Bound last, so the adapter that the first TermsState fills already exists.
        disposables.add(getModel().bindView(this))
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Records a navigation event against the host activity each time the view attaches. The
        // activity must be non-null at this point.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_checkout")
    }

    override fun getModel(): ViewPresenter<TermsState, CheckoutTermsView> = viewModel

    override fun onDestroyView(view: View) {
        // Clearing first stops clicks and states from reaching the binding or the adapter after
        // they are released.
        disposables.clear()

        binding = null
        super.onDestroyView(view)
    }

    override fun createBinding(view: View) = ButtonListToolbarBinding.bind(view)

    /**
     * Read on demand by the view model. It throws if the arguments lack "order_data".
     */
    override val orderTerms: List<Terms>
        get() = args.getParcelableArrayList("order_data")!!

    /**
     * Each TermsState that the model emits is passed to showTerms along with this controller.
     */
    override fun getDisposer(): Function<Observable<TermsState>, Disposable> = UiBinder.uiReaction { showTerms(this, it) }

    interface Injector: AndroidInjector<CheckoutTermsController> {
        @Subcomponent.Builder
        abstract class Builder: AndroidInjector.Builder<CheckoutTermsController>()
    }

    /**
     * Implemented by a target controller that reacts to the first button.
     */
    interface CancelListener {
        fun onCancel()
    }

    /**
     * First button: if the target controller implements CancelListener, its onCancel is called.
     * Otherwise a warning or an error is logged and nothing else happens.
     */
    private fun onNextClick(unit: Unit) {
        // resolve the target controller as the listener, logging when it is missing or of another type
        val logger = LoggerFactory.logger {}
        val target = targetController
        var listener: CancelListener? = null
        if (target != null) {
            if (CancelListener::class.java.isAssignableFrom(target.javaClass)) {
                listener = target as CancelListener
            } else {
                logger.warn { "$target does not implement interface of type=${CancelListener::class.java}" }
            }
        }
        // Logs whenever no listener was resolved, and that includes a target of the wrong type.
        if (listener == null) {
            logger.error { "$this targetController was null" }
        }
        listener?.onCancel()
    }

    /**
     * Reached at most once: after an error the click stream ends, and further clicks on the first
     * button do nothing.
     */
    private fun onNextClickError(e: Throwable) {
        Logger2.error(e, "CheckoutTermsController next click stream onError.")
    }

    /**
     * Second button: tells a Refreshable target to refresh. When it cannot, it logs in the same
     * way as onNextClick.
     */
    private fun onCancelClick(unit: Unit) {
        // resolve the target controller as the listener, logging when it is missing or of another type
        val logger = LoggerFactory.logger {}
        val target = targetController
        var listener: Refreshable? = null
        if (target != null) {
            if (Refreshable::class.java.isAssignableFrom(target.javaClass)) {
                listener = target as Refreshable
            } else {
                logger.warn { "$target does not implement interface of type=${Refreshable::class.java}" }
            }
        }
        if (listener == null) {
            logger.error { "$this targetController was null" }
        }
        listener?.onRefresh()
    }

    private fun onCancelClickError(e: Throwable) {
        Logger2.error(e, "CheckoutTermsController cancel click stream onError.")
    }

    /**
     * The bottom padding comes from the accumulated insets, while the other sides keep their
     * current padding.
     */
    private fun applyBottomInset(view: View, accumulator: InsetsAccumulator) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, accumulator.accumulatedPaddingBottom)
    }

    /**
     * Resolves the target the same way as onCancelClick, so the navigation icon and the second
     * button have the same effect.
     */
    private fun onToolbarNavigationClick(unit: Unit) {
        // resolve the target controller as the listener, logging when it is missing or of another type
        val logger = LoggerFactory.logger {}
        val target = targetController
        var listener: Refreshable? = null
        if (target != null) {
            if (Refreshable::class.java.isAssignableFrom(target.javaClass)) {
                listener = target as Refreshable
            } else {
                logger.warn { "$target does not implement interface of type=${Refreshable::class.java}" }
            }
        }
        if (listener == null) {
            logger.error { "$this targetController was null" }
        }
        listener?.onRefresh()
    }

    private fun onToolbarNavigationError(e: Throwable) {
        Logger2.error(e, "CheckoutTermsController Navigation Click stream onError.")
    }
}
