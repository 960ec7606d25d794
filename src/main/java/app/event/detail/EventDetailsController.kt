/*
 * Hosts the event details screen as a Conductor controller whose view is bound with
 * BottomSheetBinding and wired to its view model. Dependencies are injected once, when a context
 * first becomes available. After the view is created, the view component is attached and bound to
 * the view model, and both are tied to the controller's disposables. The companion factory in
 * EventDetailsActions turns a controller into navigation callbacks for the browser, the product
 * list, going back, sharing and journey planning. Those callbacks read the controller's context,
 * view and injected navigators only when they are invoked.
 */
package app.event.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.binding2.BottomSheetBinding
import app.conductor.nav.findNavControllerOrNull
import app.events.ui.LayoutIds
import injection.inject
import app.nav.PlanJourneyNavDirection
import app.ui6.BottomNavigationFactory
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.event.api.nav.EventDetailsNavDirections
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import dagger.Subcomponent
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.NavigationHost
import navigation2.SimpleControllerNavigator
import navigation2.findController

class EventDetailsController(
    args: Bundle,
) : BaseBindingFragment<BottomSheetBinding>(args) {

    /**
     * Read from args once, at construction; topBar() in the companion factory hands out this same
     * value.
     */
    private val topBar: EventDetailsNavDirections.TopBar = EventDetailsNavDirections.getTopBar(args)

    override val layoutId get() = LayoutIds.layout

    /**
     * Also acts as the marker that injection has already run, checked in onContextAvailable.
     */
    @Inject lateinit var viewModel: EventDetailViewModel

    @Inject lateinit var viewComponentFactory: EventDetailViewBase.EventDetailViewBaseBuilder

    @Inject lateinit var navigation: NavigationHost

    @Inject lateinit var simpleControllerNavigator: SimpleControllerNavigator

    @Inject lateinit var bottomNavigationFactory: BottomNavigationFactory

    override fun onContextAvailable(context: Context) {
        // Dependencies are injected only once, while the view model is not set yet
        if (!::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The view component gets the controller's disposables, and the view model binding for the
        // returned contract is added to the same container.
        val viewContract = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(viewContract)
    }

    override fun createBinding(view: View): BottomSheetBinding = BottomSheetBinding.bind(view)

    abstract class EventDetailsActions {
        companion object EventDetailsActionFactory {

            /**
             * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
             * application context; with no application context the call does nothing.
             */
            fun goToBrowser(controller: EventDetailsController): (String) -> Unit = { url ->
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                controller.applicationContext?.startActivity(intent)
            }

            /**
             * Passes the id and name under event_id and event_name to the catalog products URI; if
             * no controller is found from the view, nothing navigates.
             */
            fun goToEventProducts(controller: EventDetailsController): (Long, String) -> Unit = { eventId, eventName ->
                val bundle = Bundle()
                bundle.putLong("event_id", eventId)
                bundle.putString("event_name", eventName)
                controller.viewOrThrow.findController()
                    ?.navigateToUri(Uri.parse("app://catalog/event/products"), bundle)
            }

            /**
             * Bundle.getLong yields 0 when eventID is absent.
             */
            fun eventId(controller: EventDetailsController): Long = controller.args.getLong("eventID")

            fun back(controller: EventDetailsController): () -> Unit = {
                val navController = controller.view?.findNavControllerOrNull()
                // Pops this controller when there is no nav controller or it cannot go back
                if (navController == null || !navController.popBackStack()) {
                    // A missing view is handled the same as a missing nav controller.
                    controller.router.popController(controller)
                }
            }

            /**
             * Sends the URL as plain text through a system chooser with an empty title; the
             * chooser also needs FLAG_ACTIVITY_NEW_TASK because it starts from the application
             * context.
             */
            fun shareEvent(controller: EventDetailsController): (String) -> Unit = { url ->
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, url)
                intent.type = "text/plain"
                val chooser = Intent.createChooser(intent, "")
                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                controller.applicationContext?.startActivity(chooser)
            }

            /**
             * Replaces the whole router backstack with a new bottom navigation controller under a
             * journey plan controller, so the previous entries are dropped.
             */
            fun goToJourneyPlan(controller: EventDetailsController): (PlanJourneySelection.Place) -> Unit = { place ->
                val bottomNavigation = controller.bottomNavigationFactory.create()
                // Opens the plan tab once, then stops listening
                bottomNavigation.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
                    // Fires once setBackstack below places the bottom navigation in the router; if
                    // the router is null, it is never attached here.
                    override fun postAttach(controller: Controller, view: View) {
                        bottomNavigation.openUri(Uri.parse("app://plan"), null, null, false)
                        bottomNavigation.removeLifecycleListener(this)
                    }
                })
                val bundle = Bundle()
                bundle.putString("key.startNavRoute", PlanJourneyNavDirection(place).destination)
                val transaction = controller.simpleControllerNavigator.navigate(
                    "journey/plan/{planJourneyDetails}",
                    bundle,
                    tag = "EventDetailTag",
                )
                val router = controller.navigation.navController
                if (router != null) {
                    // The last transaction becomes the visible top, so the journey controller
                    // shows over the bottom navigation, with fades for push, pop and the swap.
                    // requireNotNull throws if navigate returned no transaction, and a null
                    // navController skips the swap.
                    router.setBackstack(
                        listOf(
                            RouterTransaction.with(bottomNavigation).tag("BottomNavigationController"),
                            RouterTransaction.with(requireNotNull(transaction).controller)
                                .tag("JourneyController")
                                .popChangeHandler(FadeChangeHandler())
                                .pushChangeHandler(FadeChangeHandler()),
                        ),
                        FadeChangeHandler(),
                    )
                }
            }

            /**
             * Unlike goToJourneyPlan, this navigates from the current view's controller without
             * replacing the router backstack; with no view or no controller found, it does
             * nothing.
             */
            fun showJourneyPlan(controller: EventDetailsController): (PlanJourneySelection.Place) -> Unit = { place ->
                val bundle = Bundle()
                bundle.putString("key.startNavRoute", PlanJourneyNavDirection(place).destination)
                controller.view?.let { view ->
                    view.findController()?.navigateToDestination(
                        "journey/plan/{planJourneyDetails}",
                        bundle,
                        tag = "EventDetailTag",
                    )
                }
            }

            fun topBar(controller: EventDetailsController): EventDetailsNavDirections.TopBar = controller.topBar
        }
    }

    @Subcomponent
    interface EventDetailsSubcomponentFactory : AndroidInjector<EventDetailsController> {
        @Subcomponent.Factory
        abstract class EventDetailsSubcomponentBuilder : AndroidInjector.Factory<EventDetailsController>
    }
}
