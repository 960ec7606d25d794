/*
 * Builds a NavController that shows destinations in a Conductor Router or as dialog fragments,
 * registers it on a view, and gives it a root graph. The graph comes from either inflated resource
 * ids or NavGraphProvider factories, which the two secondary constructors pick between. The
 * primary constructor runs first and initializes navController, so the secondary constructor
 * bodies can use it. initializeGraph applies saved state first, then builds or merges graphs, may
 * replace the start destination, and ends with setGraph. saveState and restoreState use the same
 * fixed Bundle keys.
 */
package app.conductor.nav

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import androidx.navigation.contains
import androidx.navigation.fragment.DialogFragmentNavigator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.internal.LifecycleHandler
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts a [NavController] whose destinations are shown in Conductor [Router]s and dialog fragments.
 *
 * @param activity The host activity.
 */
class ConductorNavHost internal constructor(
    activity: AppCompatActivity,
    container: ViewGroup,
    private val router: () -> Router = {
        lazy(LazyThreadSafetyMode.NONE) {
            LifecycleHandler.install(activity).getRouter(container, null)
        }.value
    },
    private var startDestinationArgs: Bundle? = null,
    setNavHostOnView: View = activity.window.decorView,
) {
    /**
     * ID of the root navigation graph resource.
     */
    private var rootGraphId: Int? = null

    /**
     * The graph that is set on the [navController].
     */
    lateinit var rootGraph: NavGraph

    /**
     * List of additional graph ids added to the rootGraph.
     */
    private var supplementalGraphIds: List<Int> = emptyList()

    /**
     * Route that replaces the start destination of the rootGraph.
     */
    private var overriddenStartDestRoute: String? = null

    /**
     * List of additional graphs added to the rootGraph similar to [supplementalGraphIds]
     * but created by a factory instead.
     */
    private var supplementalGraphs: List<NavGraph> = emptyList()

    constructor(
        activity: AppCompatActivity,
        savedInstanceState: Bundle?,
        rootNavGraphFactory: NavGraphProvider,
        supplementalNavGraphFactories: List<NavGraphProvider>,
        container: ViewGroup,
        router: () -> Router,
        setNavHostOnView: View,
        overriddenStartDestinationRoute: String?,
    ) : this(activity, container, router, setNavHostOnView = setNavHostOnView) {
        // rootGraph is set before initializeGraph, so its isInitialized check takes the branch
        // that merges the factory-made supplemental graphs instead of inflating from an id.
        rootGraph = rootNavGraphFactory.createRootGraph(navController)
        overriddenStartDestRoute = overriddenStartDestinationRoute
        supplementalGraphs = supplementalNavGraphFactories.map {
            it.createRootGraph(navController)
        }

        initializeGraph(savedInstanceState)
    }

    // This constructor leaves rootGraph uninitialized, so initializeGraph inflates it from
    // rootGraphId. The default start args carry the activity's class loader.
    constructor(
        activity: AppCompatActivity,
        savedInstanceState: Bundle?,
        rootGraphId: Int,
        supplementalGraphIds: List<Int> = emptyList(),
        container: ViewGroup,
        router: () -> Router = {
            lazy(LazyThreadSafetyMode.NONE) {
                LifecycleHandler.install(activity).getRouter(container, null)
            }.value
        },
        startDestinationArgs: Bundle = Bundle().apply {
            classLoader = activity.classLoader
        },
        setNavHostOnView: View = activity.window.decorView,
    ) : this(activity, container, router, startDestinationArgs, setNavHostOnView) {
        this.rootGraphId = rootGraphId
        this.supplementalGraphIds = supplementalGraphIds

        // Saved state read in initializeGraph replaces the ids set just above.
        initializeGraph(savedInstanceState)
    }

    private fun initializeGraph(savedInstanceState: Bundle?) {
        // Restoring first lets saved ids and routes win over constructor values, and gives
        // navController its saved state before setGraph.
        savedInstanceState?.restoreState()
        if (!this::rootGraph.isInitialized) {
            NavDefaults.lazyDefault.debug {
                "initializeRootGraph called where supplementalGraphIds " +
                    "size=${supplementalGraphIds.size}"
            }
            // requireNotNull throws IllegalArgumentException if no graph id was given or restored.
            rootGraph = navController.navInflater.inflate(requireNotNull(rootGraphId))
            supplementalGraphIds
                .forEach { id ->
                    val supplementGraph = navController
                        .navInflater
                        .inflate(id)
                    rootGraph.addDestination(supplementGraph)
                }
        } else {
            supplementalGraphs
                .forEach { graph ->
                    val isGraphMissing = graph.id !in rootGraph
                    if (isGraphMissing) {
                        // A graph without a route has its child destinations moved into rootGraph;
                        // a graph with a route is nested as one destination.
                        if (graph.route == null) {
                            rootGraph.addAll(graph)
                        } else {
                            rootGraph.addDestination(graph)
                        }
                    }
                }
        }

        // With an overriding start route, that route becomes the start destination of the Root Graph
        // and the args of its deep link match are used as start args.
        val startArgs: Bundle? = overriddenStartDestRoute?.let { route ->
            (this@ConductorNavHost)
                .rootGraph
                .createDeepLinkResult(route)
                .run {
                    // createDeepLinkResult throws if the route matches nothing, and requireNotNull
                    // throws if the matched destination has no route.
                    rootGraph.setStartDestination(requireNotNull(this@run.destination.route))
                    this@run.args
                }
        } ?: startDestinationArgs
        // The context's class loader is the fallback, so Parcelable args can be read.
        startArgs?.apply {
            if (classLoader == null) {
                classLoader = navController.context.classLoader
            }
        }

        navController.setGraph(rootGraph, startArgs)
    }

    // Gives one string per back queue entry, for example "[home/label:Home, details]" for "home"
    // labelled "Home" followed by an unlabelled "details". It is "[]" when the back queue can't be
    // read.
    internal fun getBackStackRoutes() =
        navController
            .getBackQueue()
            .map {
                val label = it.destination.route
                it.destination.label?.let { title ->
                    "$label/label:$title"
                } ?: label
            }.toString()

    internal fun Bundle.restoreState() {
        NavDefaults.lazyDefault.debug { "ConductorNavHost Restoring savedInstanceState: $this" }
        // A missing key yields null here, which clears any start args given to the constructor.
        startDestinationArgs = getBundle("android-support-nav:conductor:startDestinationArgs")
        overriddenStartDestRoute = getString("android-support-nav:conductor:overriddenStartDestRoute")
        // -1 marks "not saved" and becomes null.
        getInt(
            "android-support-nav:conductor:rootGraphId",
            -1
        )
            .let { graphId ->
                rootGraphId = if (graphId == -1) null else graphId
            }
        // A missing list becomes an empty list.
        supplementalGraphIds =
            getIntegerArrayList("android-support-nav:conductor:supplementalGraphIds")
                ?.toList()
                ?: emptyList()
        NavDefaults.lazyDefault.debug {
            "ConductorNavHost Restoring savedInstanceState graphId: $rootGraphId, " +
                "supplementalGraphIds=$supplementalGraphIds"
        }
        navController.restoreState(getBundle("android-support-nav:conductor:navControllerState"))
    }

    internal fun saveState(outState: Bundle) {
        NavDefaults.lazyDefault.debug { "ConductorNavHost onSaveInstanceState." }
        // Only non-null values are written. restoreState reads absent keys back as null or -1.
        startDestinationArgs?.apply {
            outState.putBundle("android-support-nav:conductor:startDestinationArgs", this)
        }
        overriddenStartDestRoute?.apply {
            outState.putString("android-support-nav:conductor:overriddenStartDestRoute", this)
        }
        rootGraphId?.apply {
            outState.putInt("android-support-nav:conductor:rootGraphId", this)
        }
        // The supplemental id list is always written, even when it is empty.
        outState.putIntegerArrayList(
            "android-support-nav:conductor:supplementalGraphIds",
            ArrayList(supplementalGraphIds),
        )
        outState.putBundle(
            "android-support-nav:conductor:navControllerState",
            navController.saveState(),
        )
    }

    /**
     * The [NavController] of this host. It is set on `setNavHostOnView`.
     */
    val navController: ListenerNavController = ListenerNavController(activity).apply {
        // Ties the controller to the activity's lifecycle, ViewModel store and back-press
        // dispatcher.
        setLifecycleOwner(activity)
        setViewModelStore(activity.viewModelStore)
        setOnBackPressedDispatcher(activity.onBackPressedDispatcher)
        // Controller destinations go through the router lambda. Dialog destinations go through the
        // activity's fragment manager.
        navigatorProvider.addNavigator(ControllerNavigator(router, this))
        navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))

        // Registers this controller on the view, so a lookup from that view or any view below it
        // finds it.
        Navigation.setViewNavController(setNavHostOnView, this)
    }

    companion object
}
