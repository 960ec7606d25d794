/*
 * Hosts one ticket's details page inside a pager. The ticket id comes from the arguments Bundle
 * and must be present and non-zero. Dependencies are injected once a context exists. onViewCreated
 * then builds a TicketDetailsPresenter over the binding, binds it to the injected store and tracks
 * the returned disposable. Page-title and close requests from the pager reach the presenter as
 * Events on a shared relay. Destroying the view resets brightness, and onDestroy clears the store.
 */
package app.tickets2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.LifecycleOwner
import dk.velrilia.projects.dart.R
import app.base.BaseBindingFragment
import app.ui.binding3.ImmersiveDetailsBinding
import injection.FragmentInjector
import navigation.NavigationHost
import app.pager.PagerPage
import app.review.InAppReviewLauncher
import com.jakewharton.rxrelay2.PublishRelay
import app.tracking.Tracker
import app.bundle.BundleBuilder
import app.barcode.setBrightnessMax
import com.bluelinelabs.conductor.Controller
import com.google.android.exoplayer2.upstream.DataSource
import dagger.android.AndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.launch

internal class TicketDetailsController(args: Bundle) : BaseBindingFragment<ImmersiveDetailsBinding>(args),
    PagerPage {

    companion object

    @Inject
    internal lateinit var viewModel: TicketDetailStore

    @Inject
    internal lateinit var analyticsTracker: Tracker

    @Inject
    internal lateinit var inAppReview: InAppReviewLauncher

    @Inject
    internal lateinit var mediaDataSourceFactory: DataSource.Factory

    override val layoutId = R.layout.controller_ticket_details

    /**
     * Lazy, so the Bundle is read on first use; the init check makes sure the value is non-zero.
     */
    private val ticketId by lazy { this.args.getLong("key.ticket_id") }

    /**
     * Passed to the presenter as pageChangeRelay; a PublishRelay does not replay events accepted
     * while nobody is subscribed.
     */
    private val eventRelay: PublishRelay<Event> = PublishRelay.create()

    init {
        // Keeps the view on detach, so the binding is not rebuilt when the page is detached.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        // A ticket id of 0 is treated as missing.
        if (!args.containsKey("key.ticket_id") || args.getLong("key.ticket_id") == 0L) {
            throw IllegalArgumentException("This controller *must* be created using a ticketId")
        }
        logger.debug { "constructor: $ticketId" }
    }

    constructor(ticketId: Long) : this(BundleBuilder(Bundle()).putLong("key.ticket_id", ticketId).build())

    override fun setPageTitleListener(setPageTitle: (String) -> Unit) {
        eventRelay.accept(Event.SetPageTitle(setPageTitle))
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Built once per created view, with the non-null binding, callbacks into this controller
        // and the shared relay; the subscription that bind returns is added to getDisposables().
        val viewImpl = TicketDetailsPresenter(
            binding = binding!!,
            ticketId = ticketId,
            profileImageClickListener = ::onShowProfileImage,
            analyticsTracker = analyticsTracker,
            mediaDataSourceFactory = mediaDataSourceFactory,
            pageChangeRelay = eventRelay,
            launchInAppReview = {
                lifecycle.coroutineScope.launch {
                    // The activity may be null by the time the coroutine runs, and then no review
                    // is requested.
                    activity?.let { activity -> inAppReview.requestLaunchReviewFlow(activity) }
                }
            },
            parentView = parentController?.view,
            lockOrientation = { setOrientationLocked(it) },
            toggleMaxBrightness = ::toggleMaxBrightness
        )
        getDisposables().add(viewModel.bind(viewImpl))
    }

    private fun onShowProfileImage(imageUrl: String) {
        (activity as? NavigationHost)?.navController?.let { ProfileImageController(imageUrl).show(it) }
    }

    override fun onCloseRequested() {
        eventRelay.accept(Event.Close)
    }

    override fun onDestroy() {
        // Guarded because injection happens in onContextAvailable, which may not have run before
        // destroy.
        if (::viewModel.isInitialized) viewModel.clear()
        super.onDestroy()
    }

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // Injects only once, so a context that becomes available again keeps the same store.
        if (!::viewModel.isInitialized) FragmentInjector.inject(this)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Restores normal brightness in case the presenter raised it through toggleMaxBrightness.
        toggleMaxBrightness(isMax = false)
    }

    private fun toggleMaxBrightness(isMax: Boolean) {
        activity.setBrightnessMax(isMax)
    }

    override fun createBinding(view: View) = ImmersiveDetailsBinding.bind(view)

    /** The hosting activity's lifecycle (there from onContextAvailable, when the store is made). */
    internal val lifecycle: Lifecycle get() = (activity as LifecycleOwner).lifecycle

    interface Injector : AndroidInjector<TicketDetailsController> {
        abstract class Factory : AndroidInjector.Factory<TicketDetailsController>
    }

    interface Module {
        companion object {
            /**
             * Exposes the private ticketId and the activity lifecycle to the injection graph that
             * builds the store.
             */
            fun ticketId(controller: TicketDetailsController): Long = controller.ticketId

            fun lifecycle(controller: TicketDetailsController): Lifecycle = controller.lifecycle
        }
    }

    sealed class Event {
        object Close : Event()
        /**
         * Carries the pager's title setter to the presenter.
         */
        data class SetPageTitle(val setPageA11YTitle: (String) -> Unit) : Event()
    }
}
