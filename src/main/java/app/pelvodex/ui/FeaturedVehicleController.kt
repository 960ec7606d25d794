/*
 * Conductor screen for the featured vehicle list. After injection it builds the view with the
 * injected PelvoDexDestination.Builder and binds the PelvoDexStore to that view. As the
 * FeaturedVehicleListener, it receives the view's dismiss and vehicle-click callbacks. A click
 * replaces the back stack with a new bottom navigation controller, and a one-shot lifecycle
 * listener opens the plan URI for the chosen vehicle once that controller attaches.
 */
package app.pelvodex.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.conductor.nav.findNavControllerOrNull
import app.tracking.Tracker
import app.norretor.model.Vehicle
import app.ui6.BottomNavigationController
import app.ui6.BottomNavigationFactory
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import divider.DividerStyle
import navigation.NavigationHost

class FeaturedVehicleController(args: Bundle) :
    BaseViewController(args),
    FeaturedVehicleListener {
    @Inject
    lateinit var viewModel: PelvoDexStore

    @Inject
    lateinit var viewComponentFactory: PelvoDexDestination.Builder

    @Inject
    lateinit var bottomNavigationFactory: BottomNavigationFactory

    @Inject
    lateinit var navigation: NavigationHost

    @Inject
    lateinit var analyticsTracker: Tracker

    override fun onContextAvailable(context: Context) {
        // Injects only once, so a later context callback finds viewModel already set and keeps the
        // existing store and view dependencies.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override val layoutId: Int
        get() = DividerStyle.featuredVehicleList

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val viewImpl = viewComponentFactory.attach(
            view,
            getDisposables()
        )

        // The binding goes into the same disposables passed to attach, so the view and the store
        // subscription share one lifetime.
        getDisposables() += viewModel.bind(viewImpl)
    }

    override fun openVehicle(vehicle: Vehicle) {
        analyticsTracker.trackEvent("PlanShowFeaturedVehicleFromHome")

        // The listener is registered before the transaction so it is already in place when the new
        // controller first attaches.
        bottomNavigationFactory.create().apply controller@{
            addLifecycleListener(
                FeaturedVehicleOpenPlanListener(
                    bottomNavigationController = this,
                    vehicle = vehicle
                )
            )

            // If no nav controller is available, nothing is pushed and the listener never fires.
            this@FeaturedVehicleController.navigation.navController?.let { controller ->
                controller.setBackstack(
                    listOf(RouterTransaction.with(this@controller).tag("BottomNavigationController")),
                    FadeChangeHandler()
                )
            }
        }
    }

    override fun onDismiss() {
        // popBackStack runs when a nav controller is found; only when none is found does the
        // router pop this controller directly.
        viewOrThrow.findNavControllerOrNull()?.popBackStack() ?: router.popController(this@FeaturedVehicleController)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        analyticsTracker.trackEventOnActivity(activityOrThrow, "FeaturedVehicleListView")
    }

    class FeaturedVehicleOpenPlanListener(
        private val bottomNavigationController: BottomNavigationController,
        private val vehicle: Vehicle
    ) : com.bluelinelabs.conductor.Controller.LifecycleListener() {
        override fun postAttach(controller: Controller, view: View) {
            bottomNavigationController.run {
                this@run.openUri(
                    Uri.parse("app://plan"),
                    Bundle().apply {
                        putParcelable("MapController.key.vehicle", vehicle)
                    },
                    null,
                    false
                )

                // Removing itself after the first postAttach keeps later re-attaches from opening
                // the plan again.
                removeLifecycleListener(this@FeaturedVehicleOpenPlanListener)
            }
        }
    }

    interface FeaturedVehicleControllerSubcomponent : AndroidInjector<FeaturedVehicleController> {
        abstract class FeaturedVehicleControllerSubcomponentBuilder : AndroidInjector.Factory<FeaturedVehicleController>
    }
}
