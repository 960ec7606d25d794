/*
 * Hosts a Conductor Router in an activity and connects it to injected navigation and lifecycle
 * helpers. In onCreate, LifecycleHandler supplies a router for the content view. The router gets a
 * logging change listener, is wrapped with the injected navigator into a ControllerNavigator set
 * on that view, and is then rebound. The intent-backstack listener receives the launch intent and
 * each new one, and is told of router detach in onPause and attach in onResume. navController
 * holds the router from onCreate until onDestroy clears it, and back presses go to the router
 * before the activity.
 */
package app.ui6

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.internal.LifecycleHandler
import dagger.android.DispatchingAndroidInjector
import injection.ControllerBindable
import injection.HasControllerInjector
import javax.inject.Inject
import navigation.NavigationHost
import navigation.TopLevelNavigator
import navigation2.ControllerNavigator
import navigation2.SimpleControllerNavigator
import navigation2.setController

abstract class BaseConductorActivity : BaseActivity(), HasControllerInjector, ControllerBindable, NavigationHost {

  @Inject
  lateinit var simpleNavigator: SimpleControllerNavigator

  @Inject
  lateinit var intentBackstackConductorScopedLifecycle: IntentBackstackConductorLifecycleListener

  @Inject
  lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Controller>


  /**
   * The active router, if one is installed.
   */
  override var navController: Router? = null

  override fun controllerInjector() = dispatchingAndroidInjector

  /**
   * Returns this activity for any controller; the argument plays no part in the result.
   */
  override fun bindController(controller: Controller): ControllerBindable = this

  override fun installContent(appContainer: ContentViewFactory) {
    // The splash screen is installed before the content view is set, and the root view comes from
    // the supplied factory.
    installSplashScreen()
    setContentView(appContainer.createRoot(this))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val installer = LifecycleHandler.install(this)
    intentBackstackConductorScopedLifecycle.intent = intent
    contentView().let {
      // getRouter receives savedInstanceState, so after recreation the router restores its
      // backstack instead of starting empty.
      navController = installer.getRouter(it, savedInstanceState)
      navController?.addChangeListener(RouterChangeListener())
      navController?.let { router ->
        it.setController(ControllerNavigator(router, simpleNavigator))
        // rebindIfNeeded attaches a backstack the router already holds to its container.
        router.rebindIfNeeded()
      }
    }
  }

  override fun onDestroy() {
    navController = null
    super.onDestroy()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    intentBackstackConductorScopedLifecycle.intent = intent
  }

  /**
   * Called from [onPause] when the activity detaches from its router.
   */
  fun handleRouterPause(router: Router) {
    conductorLogger.debug { "onRouterPaused called with router=${router}" }
    // isInitialized guards the lateinit field: if injection has not run, an error is logged
    // instead of an UninitializedPropertyAccessException being thrown.
    if (::intentBackstackConductorScopedLifecycle.isInitialized) {
      intentBackstackConductorScopedLifecycle.onRouterDetached(router)
    } else {
      conductorLogger.error { "onRouterPaused called with conductorScopedLifecycles not initialized" }
    }
  }

  /**
   * Called from [onResume] when the router becomes active.
   */
  fun handleRouterReady(router: Router) {
    conductorLogger.debug { "onRouterReady called with router=${router}" }
    intentBackstackConductorScopedLifecycle.onRouterAttached(router)

  }

  override fun onPause() {
    navController?.let { navController ->
      handleRouterPause(navController)
    }
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    // Precondition: onCreate has set navController, because the !! throws if it is null.
    handleRouterReady(navController!!)
  }

  override fun onBackPressed() {
    navController?.let { router ->
      if (!router.handleBack()) {
        super.onBackPressed()
      }
    } ?: conductorLogger.warn { "onBackPressed called while router was null." }
  }

  object NavigationFactory {

    /**
     * Creates a [TopLevelNavigator] for the given navigation host.
     */
    fun createNavigation(navigation: NavigationHost): TopLevelNavigator = TopLevelNavigator(navigation)

    /**
     * Casts the activity to a [NavigationHost], logging and rethrowing the [ClassCastException] when it is not a [BaseConductorActivity].
     */
    fun toNavigationHost(activity: Activity): NavigationHost {
      return try {
        // The cast targets BaseConductorActivity, so an activity that implements NavigationHost in
        // some other way still fails here.
        activity as BaseConductorActivity
      } catch (e: ClassCastException) {
        conductorLogger.error(e) { "Injecting Navigation requires the parent Activity to be a ConductorBaseActivity!! What Activity did you launch?" }
        throw e
      }
    }
  }

  class RouterChangeListener : com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    override fun onChangeCompleted(
      to: Controller?,
      from: Controller?,
      isPush: Boolean,
      container: ViewGroup,
      handler: ControllerChangeHandler
    ) {
      // Either side of a change can be null, so the router comes from the incoming controller and
      // falls back to the outgoing one; each backstack entry is logged as simple class name and
      // hashCode, e.g. HomeController:12345.
      val router = to?.router ?: from?.router
      conductorLogger.info {
        "onChangeCompleted to=${to}, from=${from}, isPush=${isPush}, backstack=${router?.backstack?.map { "${it.controller::class.java.simpleName}:${it.controller.hashCode()}" }}"
      }
    }

    override fun onChangeStarted(
      to: Controller?,
      from: Controller?,
      isPush: Boolean,
      container: ViewGroup,
      handler: ControllerChangeHandler
    ) {
      val router = to?.router ?: from?.router
      conductorLogger.info {
        "onChangeStarted to=${to}, from=${from}, isPush=${isPush}, backstack=${router?.backstack?.map { "${it.controller::class.java.simpleName}:${it.controller.hashCode()}" }}"
      }
    }
  }
}
