/*
 * Hosts the stop search screen, attaching the injected view component to its layout and binding
 * the view model to it while the view exists. The controller serves two screen contexts read from
 * its arguments, which decide its tab label and whether an analytics event is tracked on attach.
 * Stop removal goes through a prompt dialog whose dismissal pushes the stop id into a relay that
 * collaborators read through ControllerAccess. Opening a stop replaces the backstack with a new
 * bottom navigation and sends it a plan deep link once that navigation attaches.
 */
package app.search.stop

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import app.ui6.BottomNavigationFactory
import app.controller.DialogController
import app.ext.hideSoftKeyboard
import app.ext.stripCaretAndNewlines
import injection.FragmentInjector
import app.journey.display.StopSelection
import navigation.NavigationHost
import app.review.InAppReviewLauncher
import app.tracking.Tracker
import app.transit5.Stop
import app.transit5.Stop.UniqueStopId
import app.ui.favorite.LabelProvider
import com.jakewharton.rxrelay2.PublishRelay
import dagger.android.AndroidInjector
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import dk.velrilia.projects.dart.R
import io.reactivex.Observable
import javax.inject.Inject

class PlanStopsController(args: Bundle? = null) : BaseViewController(args), LabelProvider,
    PlanStopsView {

  @Inject internal lateinit var viewComponentFactory: ViewComponentFactory.Builder
  @Inject lateinit var viewModel: SearchStopViewModel
  @Inject lateinit var bottomNavigationFactory: BottomNavigationFactory
  @Inject lateinit var navigation: NavigationHost
  @Inject lateinit var analyticsTracker: Tracker
  @Inject lateinit var resourceHelper: InAppReviewLauncher

  /**
   * Emits only when a removal prompt reports dismissal; it is exposed read-only as an Observable
   * through ControllerAccess.stopsStream.
   */
  private val stopSubject: PublishRelay<UniqueStopId> = PublishRelay.create()

  override val layoutId = R.layout.controller_stop

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)

    // The view model binds to the state returned by attach, and both are given the controller's
    // own disposable container.
    val state = viewComponentFactory.attach(view, getDisposables())

    getDisposables().add(viewModel.bind(state))
  }

  override fun onAttach(view: View) {
    super.onAttach(view)

    // Only the plan search context logs the navigation event; the manage favorites context
    // attaches without tracking.
    if (args.getSerializable(KEY_SCREEN_CONTEXT) == ScreenContext.PLAN_SEARCH_STOPS) {
      analyticsTracker.trackEventOnActivity(activity!!, "nav_search_stop")
    }
  }

  override fun onContextAvailable(context: Context) {
    // The check makes injection happen once, even if a context becomes available again for the
    // same controller instance.
    if (!::viewModel.isInitialized) {
      FragmentInjector.inject(this)
    }
  }

  override fun onDetach(view: View) {
    super.onDetach(view)
    view.hideSoftKeyboard()
  }

  override fun showRemoveStopPrompt(stopUniqueId: UniqueStopId) {
    val res = resources!!
    val title = res.getString(R.string.norretor_plan_stops_remove_title).stripCaretAndNewlines()
    val message = res.getString(R.string.norretor_plan_stops_remove_description)

    val dialogController = DialogController.FACTORY.build(
        targetController = this,
        requestCode = REQUEST_CODE_REMOVE_PROMPT,
        title = title,
        message = message,
        negativeButtonTextResId = R.string.norretor_ok,
        dismissAllowed = true
    )

    // Filtering by request code keeps this subscription from reacting to other dialogs' actions.
    // The OK button is the negative button and only dismisses; the stop id is emitted on
    // OnDismissed, so any dismissal that reports OnDismissed also triggers removal. Positive and
    // neutral actions throw, as the dialog is built without texts for those buttons.
    getDisposables().add(dialogController.actions
        .filter { it.dialogController.requestCode == REQUEST_CODE_REMOVE_PROMPT }
        .subscribe { action ->
          when (action) {
            is DialogController.Action.OnNegativeButtonClicked -> action.dialogController.dismiss()
            is DialogController.Action.OnDismissed -> stopSubject.accept(stopUniqueId)
            is DialogController.Action.OnPositiveButtonClicked,
            is DialogController.Action.OnNeutralButtonClicked -> throw IllegalArgumentException()
          }
        })

    dialogController.show(router)
  }

  /**
   * Throws when the arguments carry no ScreenContext, so the controller must be created with
   * KEY_SCREEN_CONTEXT set.
   */
  override fun getLabel(context: Context): String = when (args.getSerializable(KEY_SCREEN_CONTEXT)) {
    ScreenContext.PLAN_SEARCH_STOPS -> context.getString(R.string.norretor_tabbar_plan)
    ScreenContext.MANAGE_FAVORITE_STOPS -> context.getString(R.string.norretor_plan_favorites_title)
    else -> throw IllegalArgumentException("Controller does not have $KEY_SCREEN_CONTEXT value")
  }

  override fun openPlanForStop(stop: Stop) {
    analyticsTracker.trackEvent("PlanViewStopFromStop")

    val bottomNavigation = bottomNavigationFactory.create()

    // The deep link waits until the bottom navigation has been attached, which can only happen
    // after the backstack is replaced below.
    bottomNavigation.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
      override fun postAttach(controller: Controller, view: View) {
        // Opens the plan deep link for the selected stop once, then stops listening
        val deepLink = Uri.parse("app://plan")
        val stopSelection = StopSelection(stop.uniqueId, stop.location.latitude, stop.location.longitude)
        // The extras carry the stop id and its coordinates as a StopSelection parcelable under a
        // fixed key.
        val extras = Bundle().apply { putParcelable("MapController.key.stop", stopSelection) }

        bottomNavigation.openUri(deepLink, extras, null, false)

        bottomNavigation.removeLifecycleListener(this)
      }
    })

    // Replacing the whole backstack removes this controller; if navController is null nothing is
    // pushed and the listener never fires.
    navigation.navController?.setBackstack(listOf(RouterTransaction.with(bottomNavigation).tag("BottomNavigationController")), null)
  }

  interface Subcomponent : AndroidInjector<PlanStopsController> {

    abstract class Factory : AndroidInjector.Factory<PlanStopsController>
  }

  enum class ScreenContext {
    PLAN_SEARCH_STOPS, MANAGE_FAVORITE_STOPS
  }

  /**
   * Gives collaborators the screen context check, the private relay as a stream, and the view
   * interface without making those members public.
   */
  abstract class ControllerAccess {

    companion object {
      fun isPlanSearchStops(controller: PlanStopsController): Boolean =
          controller.args.getSerializable(KEY_SCREEN_CONTEXT) == ScreenContext.PLAN_SEARCH_STOPS

      fun stopsStream(controller: PlanStopsController): Observable<UniqueStopId> =
          controller.stopSubject

      fun asStopsView(controller: PlanStopsController): PlanStopsView = controller
    }
  }

  companion object {
    const val KEY_SCREEN_CONTEXT = "key.screenContext"

    /**
     * Identifies this controller's remove prompt in the shared dialog action stream.
     */
    private const val REQUEST_CODE_REMOVE_PROMPT = 1
  }
}
