package app.conductor.nav

import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import app.base.BaseBindingFragment
import app.base.describeTransactions
import com.bluelinelabs.conductor.ControllerChangeHandler as ChangeHandler
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import databinding.NavHostBinding
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.navigation.fragment.DialogFragmentNavigator.Destination as DialogDestination
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import dk.velrilia.projects.dart.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Field

/**
 * A [BaseBindingFragment] bound to the R.layout.nav_host layout whose R.id.nav_host_container
 * view hosts a [ConductorNavHost].
 */
open class ConductorNavHostController : BaseBindingFragment<NavHostBinding> {
  override val layoutId = R.layout.nav_host

  /**
   * Creates this ConductorNavHostController with a [ConductorNavHost] whose [NavController] is
   * initialized with the provided [rootGraphId] and any [supplementalGraphIds].
   *
   * @param rootGraphId resource ID for the root level graph.
   * @param supplementalGraphIds a set of resource IDs of additional graphs.
   */
  constructor(rootGraphId: Int, supplementalGraphIds: Set<Int>)
      : this(rootGraphId, supplementalGraphIds.toList())

  /**
   * Creates this ConductorNavHostController with a [ConductorNavHost] whose [NavController] is
   * initialized with the provided [rootGraphId].
   *
   * @param rootGraphId resource ID for the root level graph.
   */
  constructor(rootGraphId: Int)
      : this(rootGraphId, listOf())

  /**
   * Creates this ConductorNavHostController with a [ConductorNavHost] whose [NavController] is
   * initialized with the provided [rootGraphId] and any [supplementalGraphIds].
   *
   * @param rootGraphId resource ID for the root level graph.
   * @param supplementalGraphIds resource IDs of additional graphs.
   */
  constructor(
    rootGraphId: Int,
    supplementalGraphIds: List<Int>
  ) : super(Bundle().apply {
      // Stored in args so the graph IDs survive recreation; a rootGraphId of -1 later reads back
      // as absent.
      putInt(KEY_ROOT_GRAPH_ID, rootGraphId)
      // putIntegerArrayList takes an ArrayList, so the list is copied into one.
      putIntegerArrayList(KEY_SUPPLEMENTAL_GRAPH_IDS, ArrayList(supplementalGraphIds))
    }) {
  }

  /**
   * Creates this ConductorNavHostController from the given [args].
   */
  constructor(args: Bundle) : super(args)

  /**
   * Creates this ConductorNavHostController whose root graph comes from [graphProvider] (a host
   * with no-argument constructor, recreated with the same provider).
   */
  constructor(graphProvider: NavGraphProvider) : this(Bundle()) {
    this.graphProvider = graphProvider
  }

  private var graphProvider: NavGraphProvider? = null

  private var navHost: ConductorNavHost? = null
  private var savedNavHostState: Bundle? = null
  /**
   * Looked up once per instance; getDeclaredField throws NoSuchFieldException at construction if
   * FragmentManager has no such field.
   */
  private val backStackField: Field = FragmentManager::class.java.getDeclaredField("mOnAttachListeners").apply { isAccessible = true }

  private var backStackListener: BackstackListener? = null
  private val routerListener = RouterListener()
  private var restoreDestinationId: Int? = null
  private var restoreDestinationArgs: Bundle? = null

  override fun createBinding(view: View): NavHostBinding = NavHostBinding.bind(view)

  /**
   * Does nothing before createView has built the host, since navHost is still null.
   */
  override fun onAttach(view: View) {
    super.onAttach(view)
    val navController = navHost?.navController ?: return
    Navigation.setViewNavController(requireActivity().window.decorView, navController)
  }

  fun findContainerView(view: View): ViewGroup {
    return view.findViewById(R.id.nav_host_container)
  }

  fun getChildRouterFor(view: View): Router = getChildRouter(findContainerView(view))

  /**
   * -1 is the "not set" sentinel, so a real ID of -1 falls through to getRootNavGraph.
   */
  fun getRootGraphId() = args.getInt(KEY_ROOT_GRAPH_ID, -1).takeIf { it != -1 }

  /**
   * Subclasses constructed without rootGraphId must override this, or createView throws.
   */
  open val rootNavGraph: NavGraphProvider
    get() = graphProvider ?: throw IllegalStateException("No rootGraphId was provided and rootNavGraph " +
            "was not overridden.")

  override fun onContextAvailable(context: Context) {
    super.onContextAvailable(context)
    // Paired with removal in onContextUnavailable so the router never keeps a listener for a
    // detached context.
    router.addChangeListener(routerListener)
  }

  fun getSupplementalGraphIds(): List<Int> =
          args.getIntegerArrayList(KEY_SUPPLEMENTAL_GRAPH_IDS)?.toList() ?: listOf()

  override fun onContextUnavailable() {
    super.onContextUnavailable()
    router.removeChangeListener(routerListener)
  }

  open val extraNavGraphs: List<NavGraphProvider> = listOf()

  override fun handleBack(): Boolean {
    // Graph entries are not counted as destinations of the back stack.
    val bList = navHost?.navController?.getBackQueue()
            ?.filter { it.destination !is NavGraph }
            ?: emptyList()

    // Example: entries [list, detail] give navigateUp; [list] pops this controller; [] lets the
    // router pop it.
    return when {
      // CNH has a backstack:
      bList.size > 1 -> navHost?.navController?.navigateUp() ?: true
      // CNH is on the base destination of its back stack. Just vacate it:
      bList.size == 1 -> {
        popBackstackOrExit()
        true
      }
      else -> {
        debugDispatcher.warn { "handleBack called when the bridge backstack is empty" }
        router.popController(this)
      }
    }
  }

  override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
    val view = super.createView(inflater, container)

    // Only create the CNH if we haven't done it yet.
    if (navHost == null) {
      val containerView = findContainerView(view)

      // Evaluated lazily: backStackListener is assigned on the next line, before ConductorNavHost
      // can call this and register it on the child router.
      val childRouterProvider = { view.provideChildRouter() }
      backStackListener = BackstackListener(childRouterProvider)

      // We're creating the [ConductorNavHost] now, so this is the one
      // and only chance we have to capture this.
      val intentRoutes = args.getStringArrayList(KEY_START_DEEPLINK_INTENT)
      val startRoute = args.getString(KEY_START_NAV_ROUTE)
      // Consumed once, so a later view recreation never re-applies the start route.
      args.putString(KEY_START_NAV_ROUTE, null)

      // startRoute only reaches the graph-provider branch; the resource-ID branch ignores it.
      val conductorNavHost =
              getRootGraphId()?.let { rootGraphId ->
                ConductorNavHost(
                        activity = requireActivity() as AppCompatActivity,
                        savedInstanceState = savedNavHostState,
                        rootGraphId = rootGraphId,
                        supplementalGraphIds = getSupplementalGraphIds(),
                        container = containerView,
                        router = childRouterProvider,
                        setNavHostOnView = containerView
                )
              } ?: ConductorNavHost(
                      activity = requireActivity() as AppCompatActivity,
                      savedInstanceState = savedNavHostState,
                      rootNavGraphFactory = rootNavGraph,
                      supplementalNavGraphFactories = extraNavGraphs,
                      container = containerView,
                      router = childRouterProvider,
                      setNavHostOnView = containerView,
                      overriddenStartDestinationRoute = startRoute
              )

      // Don't do this again.
      savedNavHostState = null

      // Throws if no lifecycle owner can be found from the view.
      conductorNavHost.navController.setLifecycleOwner(requireNotNull(view.findViewTreeLifecycleOwner()))
      Navigation.setViewNavController(requireActivity().window.decorView, conductorNavHost.navController)

      backStackListener?.let { listener ->
        conductorNavHost.navController.addOnDestinationChangedListener(listener)
      }

      // Replay the deeplink routes onto the new nav host one at a time.
      if (!intentRoutes.isNullOrEmpty()) {
        // Route 0 is skipped when it equals startRoute, which the host already shows. Example:
        // routes [a, b, c] with startRoute a navigate to b, then c.
        intentRoutes.forEachIndexed { index, route ->
          if (index == 0 && startRoute != route) {
            val builder = NavOptions.Builder()
                    .setRestoreState(false)
            // Uses the first entry with a non-zero destination id for bottomNav.
            conductorNavHost.navController.getBackQueue()
                    .firstOrNull { it.destination.id != 0 }
                    ?.let { builder.setPopUpTo(it.destination.id, true, false) }

            conductorNavHost.navController.navigate(route, builder.build())
          } else if (index > 0) {
            conductorNavHost.navController.navigate(route)
          }
        }

        // We're done with this data, shouldn't need it anymore.
        args.putStringArrayList(KEY_START_DEEPLINK_INTENT, null)
      } else {
        // Restoring from activity recreation.
        restoreDestinationId?.let {
          // Runs only without deeplink routes, so a deeplink wins over the restored destination.
          val builder = NavOptions.Builder()
                  .setRestoreState(true)
          conductorNavHost.navController.getBackQueue().firstOrNull()?.let { entry ->
            builder.setPopUpTo(entry.destination.id, true, false)
          }

          conductorNavHost.navController.navigate(it, restoreDestinationArgs, builder.build())

          // Cleared so the restore happens once and is not saved again by saveViewState.
          restoreDestinationId = null
          restoreDestinationArgs = null
        }
      }
      // Set last; the null check above makes this whole block run once per view lifetime.
      navHost = conductorNavHost
    }
    return view
  }

  private fun requireActivity() = activityOrThrow

  // Pops this controller from the router holding it.
  open fun popBackstackOrExit() {
    router.popController(this@ConductorNavHostController)
  }

  override fun onDestroyView(view: View) {
    super.onDestroyView(view)

    // Taken before navHost is cleared, while the container view still yields the child router.
    val cRouter = getChildRouterFor(view)

    navHost?.let {
      backStackListener?.let { backStackListener ->
        it.navController.removeOnDestinationChangedListener(backStackListener)
        cRouter.removeChangeListener(backStackListener)
      }
      // The nav controller is left with a fresh dispatcher instead of the one it had.
      it.navController.setOnBackPressedDispatcher(OnBackPressedDispatcher())
    }

    // Finally, remove leftover navigator entries from the activity's FragmentManager.
    val fm = (requireActivity() as AppCompatActivity)
            .supportFragmentManager

    // Unchecked cast; anything other than a List here throws ClassCastException.
    val backStackFragments = backStackField.get(fm) as List<*>
    backStackFragments
            .filterIsInstance<FragmentOnAttachListener>()
            .forEach { fragment ->
              if (fragment::class.java.name.contains(DialogFragmentNavigator::class.java.name)) {
                fm.removeFragmentOnAttachListener(fragment)
              }
            }
    // Only clear this if the last view was mine.
    if (requireActivity().window.decorView.findNavControllerOrNull() === navHost?.navController) {
      Navigation.setViewNavController(requireActivity().window.decorView, null)
    }
    Navigation.setViewNavController(findContainerView(view), null)
    navHost = null
    backStackListener = null
  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    // -1 means nothing was saved, matching the sentinel used for rootGraphId.
    restoreDestinationId = savedInstanceState.getInt(KEY_RESTORE_DESTINATION_ID, -1).takeIf { it != -1 }
    restoreDestinationArgs = savedInstanceState.getBundle(KEY_RESTORE_DESTINATION_ARGS)
    savedNavHostState = savedInstanceState.getBundle(KEY_NAV_HOST_SAVE_STATE)
    // Fields are filled before super so createView can read them when the view is rebuilt.
    super.onRestoreInstanceState(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    restoreDestinationId?.let { outState.putInt(KEY_RESTORE_DESTINATION_ID, it) }
    restoreDestinationArgs?.let { outState.putBundle(KEY_RESTORE_DESTINATION_ARGS, it) }
    // May store null; createView treats a null saved state as a fresh start.
    outState.putBundle(KEY_NAV_HOST_SAVE_STATE, savedNavHostState)
    super.onSaveInstanceState(outState)
  }

  /**
   * Snapshot only; createView reads it once and then clears it.
   */
  override fun onSaveViewState(view: View, outState: Bundle) {
    super.onSaveViewState(view, outState)
    val newSavedState = Bundle()
    navHost?.saveState(newSavedState)
    savedNavHostState = newSavedState
  }

  private fun View.provideChildRouter(): Router {
    val childRouter = getChildRouterFor(this)
    backStackListener?.let(childRouter::addChangeListener)

    return childRouter
  }

  /**
   * The [RouterListener] pops all dialog destinations from the nav host when this
   * controller is being changed away from.
   */
  inner class RouterListener : ChangeHandler.ControllerChangeListener {
    override fun onChangeCompleted(
      to: Controller?,
      from: Controller?,
      isPush: Boolean,
      container: ViewGroup,
      handler: ChangeHandler
    ) {
    }

    override fun onChangeStarted(
      to: Controller?,
      from: Controller?,
      isPush: Boolean,
      container: ViewGroup,
      handler: ChangeHandler
    ) {
      // Acts only when this controller is leaving and another replaces it.
      if (from === this@ConductorNavHostController && to != null) {
        navHost
                ?.navController
                ?.let { navController ->
                  navController.getBackQueue()
                          .filter { it.destination is DialogDestination }
                          .forEach {
                            // filter returns a new list, so popping does not modify the queue
                            // being iterated.
                            navController.popBackStack(it.destination.id, true)
                          }
                }
      }
    }
  }

  /**
   * The [BackstackListener] pops this controller once a non-push change has emptied the
   * child router of the nav host.
   */
  inner class BackstackListener(
    val childRouterProvider: () -> Router
  ) : ChangeHandler.ControllerChangeListener, NavController.OnDestinationChangedListener {

    /**
     * Set in onChangeStarted and read in onChangeCompleted of the same change.
     */
    var shouldPopSelf = false

    override fun onDestinationChanged(
      controller: NavController,
      destination: NavDestination,
      arguments: Bundle?
    ) {
      // Any destination change between start and completion cancels a pending self-pop.
      this.shouldPopSelf = false
    }

    override fun onChangeCompleted(
      to: Controller?,
      from: Controller?,
      isPush: Boolean,
      container: ViewGroup,
      handler: ChangeHandler
    ) {
      debugDispatcher.info {
        "$this NavigationListener onChangeCompleted " +
                "shouldPopSelf=$shouldPopSelf, to=$to, from=$from, " +
                "conductorNavHost.backstack=${navHost?.getBackStackRoutes()}, " +
                "routerBackstack=${childRouterProvider().backstack.describeTransactions()}"
      }

      if (shouldPopSelf) {
        popBackstackOrExit()
      }
    }

    /**
     * Determines whether this controller should pop itself once the change completes:
     * that is the case when the change is not a push, no controller follows and the
     * child router is empty.
     */
    override fun onChangeStarted(
      to: Controller?,
      from: Controller?,
      isPush: Boolean,
      container: ViewGroup,
      handler: ChangeHandler
    ) {
      // A first push into the empty child router.
      if (isPush
              && from == null
              && to != null) {
        // last() throws NoSuchElementException if the router's backstack is empty.
        val lastTransaction = router.backstack.last()

        // If the last transaction's controller has the same instance ID as [this],
        // the pushed controller takes over its pop handler.
        if (lastTransaction.controller.instanceId == this@ConductorNavHostController.instanceId) {
          to.overridePopHandler(lastTransaction.popChangeHandler()?.copy())
        }
      }

      // Example: a pop (isPush false) with to null and 0 child entries sets true; any push sets
      // false.
      shouldPopSelf = !isPush && to == null && childRouterProvider().backstackSize < 1

      debugDispatcher.info {
        "$this NavigationListener onChangeStarted " +
                "determined shouldPopSelf=${this.shouldPopSelf}, to=$to, from=$from."
      }
    }
  }

  /**
   * Keys into args and saved view state; changing a value loses state stored under the old key.
   */
  companion object {
    private const val KEY_ROOT_GRAPH_ID = "key.rootGraphId"
    private const val KEY_SUPPLEMENTAL_GRAPH_IDS = "key.supplementalGraphIds"
    private const val KEY_START_DEEPLINK_INTENT = "key.startDeeplinkIntent"
    private const val KEY_START_NAV_ROUTE = "key.startNavRoute"
    private const val KEY_RESTORE_DESTINATION_ID = "key:restoreDestinationId"
    private const val KEY_RESTORE_DESTINATION_ARGS = "key:restoreDestinationArgs"
    private const val KEY_NAV_HOST_SAVE_STATE = "key:navHostSaveState"
  }
}
