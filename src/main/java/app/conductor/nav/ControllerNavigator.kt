/*
 * Adapts Jetpack Navigation to a Conductor Router: navigation requests become Router backstack
 * changes. navigate and popBackStack do not change the router directly. They queue PendingAction
 * records and update NavigatorState. processPendingActions later applies the whole queue through a
 * single setBackstack call once the router container is attached to a window. The queue is flushed
 * by NavController listeners, and single-top pushes flush it immediately. Router transactions are
 * matched to back stack entries by the tag from buildEntryTag, ChangeHandlerListener marks entry
 * transitions complete when Conductor finishes a change, and transactions saved on pop are kept
 * per destination id and persisted through onSaveState and onRestoreState.
 */
package app.conductor.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import app.base.describeTransactions
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import dk.velrilia.projects.dart.R
import app.conductor.changehandler.ChangeHandlerOverride
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlinx.parcelize.Parcelize

/**
 * Registered under the navigator name "controller". routerProvider is not called at construction;
 * it is called through the router lambda on every access, so each router() call fetches the router
 * again.
 */
@Navigator.Name("controller")
class ControllerNavigator(
    routerProvider: () -> Router,
    private val navController: ListenerNavController
) : Navigator<ControllerNavigator.Destination>() {

    // Every access to the router also sets its pop-root mode.
    private val router: () -> Router = {
        routerProvider().setPopRootControllerMode(Router.PopRootControllerMode.POP_ROOT_CONTROLLER_AND_VIEW)
    }

    /**
     * Resolves Controller's non-public setNeedsAttach(boolean) on first use only. It is used after
     * pops to flag a detached controller under a view-keeping push handler.
     */
    val reflectedFindRouterMethod: Method by lazy {
        findRouterMethod()
    }

    // Router internals read by reflection: its container view and a boolean flag.
    private val containerField: Field =
        Router::class.java.getDeclaredField("container").apply {
            isAccessible = true
        }

    /**
     * This flag is read before each batch is applied and set to true if it is false. As with
     * containerField, construction throws if Router has no field by that name.
     */
    private val hostFlagField: Field =
        Router::class.java.getDeclaredField("containerFullyAttached").apply { isAccessible = true }

    /**
     * One queued change to the router backstack. Each action carries the NavBackStackEntry whose
     * transition is marked complete once the change is done; the toString overrides only shape
     * debug log output.
     */
    sealed class PendingAction {
        abstract val navBackStackEntry: NavBackStackEntry

        /**
         * Adds one new transaction. isSingleTop lets processPendingActions replace a top
         * controller of the same class instead of stacking a second one.
         */
        data class PushAction(
            val isSingleTop: Boolean,
            val routerTransaction: RouterTransaction,
            override val navBackStackEntry: NavBackStackEntry
        ) : PendingAction() {
            override fun toString(): String {
                return "Push(routerTransaction=${routerTransaction.tag()}, navBackStackEntry=${navBackStackEntry.destination.label}, isSingleTop=$isSingleTop)"
            }
        }

        /**
         * Removes transactions from the backstack by tag. popBackStack always builds it with
         * exactly one transaction and with null for overrodePushChangeHandlerOn.
         */
        data class PopAction(
            val routerTransactions: List<RouterTransaction>,
            val overrodePushChangeHandlerOn: PushChangeHandlerOverride?,
            override val navBackStackEntry: NavBackStackEntry
        ) : PendingAction() {
            class PushChangeHandlerOverride

            override fun toString(): String {
                return "Pop(routerTransactions=${
                    describeTransactions(
                        routerTransactions
                    )
                }, navBackStackEntry=${navBackStackEntry.destination.label}, overrodePushChangeHandlerOn=$overrodePushChangeHandlerOn)"
            }
        }

        /**
         * Transactions rebuilt from saved bundles. changeHandler becomes the handler for
         * setBackstack unless a later action in the same batch overrides it.
         */
        data class RestoreAction(
            val isSingleTop: Boolean,
            val routerTransactions: List<RouterTransaction>,
            val changeHandler: ControllerChangeHandler,
            override val navBackStackEntry: NavBackStackEntry
        ) : PendingAction() {
            override fun toString(): String {
                return "Restore(routerTransactions=${
                    routerTransactions.map { it.tag().toString() }.joinToString(" | ")
                }, navBackStackEntry=${navBackStackEntry.destination.label}, changeHandler=$changeHandler)"
            }
        }
    }

    /**
     * FIFO queue filled by navigate and popBackStack and drained by processPendingActions.
     * popBackStack can also remove actions that have not reached the router yet.
     */
    private val pendingActions = ArrayDeque<PendingAction>()

    /**
     * Both listeners only flush the queue. They are registered in init, so pushes queued by
     * navigate are applied when NavController reports the destination or back stack change.
     */
    private val navigationListener = NavController.OnDestinationChangedListener { _, _, _ -> processPendingNow(this) }
    private val pendingHandler = ListenerNavController.BackStackListener { processPendingNow(this) }

    init {
        navController.addOnDestinationChangedListener(navigationListener)
        navController.addBackStackListener(pendingHandler)
    }

    /**
     * RouterTransaction's non-public Bundle constructor. It turns the bundles from
     * saveInstanceState back into transactions for RestoreAction.
     */
    private val bundleConstructor = RouterTransaction::class.java
        .getDeclaredConstructor(Bundle::class.java).apply {
            isAccessible = true
        }

    override fun createDestination(): Destination {
        return Destination(this)
    }

    /**
     * Handles each entry in order. A saved-state restore wins over creating a new controller, and
     * the NavigatorState push happens here, except for single-top pushes, which leave it to
     * processPendingActions.
     */
    override fun navigate(
        entries: List<NavBackStackEntry>,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ) {
        entries.forEach { entry ->
            DispatcherHolder.dispatcher.debug { "navigate to entry=$entry, navOptions=$navOptions, PRE backstack routerBackstack=${describeTransactions(router().backstack)}" }
            val destination = entry.destination
            val isSingleTop = navOptions?.shouldLaunchSingleTop() ?: false
            // Keyed by the destination id as a string, for example id 17 gives "17". This is the
            // same key popBackStack writes.
            val restoredRouterTransactions = savedRouterStates[entry.destination.id.toString()]
            // A restore happens only when NavOptions asks for it and bundles exist. Otherwise,
            // even with shouldRestoreState true, a fresh controller is created.
            if (navOptions?.shouldRestoreState() == true && restoredRouterTransactions != null) {
                val restoredRouters = restoredRouterTransactions.map { bundle ->
                    bundleConstructor.newInstance(bundle)
                }
                pendingActions.add(
                    PendingAction.RestoreAction(
                        isSingleTop = isSingleTop,
                        routerTransactions = restoredRouters,
                        changeHandler = SimpleSwapChangeHandler(),
                        navBackStackEntry = entry
                    )
                )
                // Saved bundles are used once. A second restore of the same destination finds
                // nothing and builds a fresh controller.
                savedRouterStates.remove(entry.destination.id.toString())
                state.pushWithTransition(entry)
            } else {
                val routerTransaction =
                    createRouterTransaction(
                        destination as Destination,
                        entry.arguments,
                        navOptions,
                        buildEntryTag(entry)
                    )
                pendingActions.add(
                    PendingAction.PushAction(
                        isSingleTop = isSingleTop,
                        routerTransaction = routerTransaction,
                        navBackStackEntry = entry
                    )
                )
                DispatcherHolder.dispatcher.debug { "navigate to destination=${entry.destination}, POST backstack routerBackstack=${describeTransactions(router().backstack)}" }
                // Single-top pushes are applied at once. processPendingActions then decides
                // whether to push the entry onto NavigatorState or to replace a top controller of
                // the same class.
                if (isSingleTop) {
                    processPendingActions()
                } else {
                    state.pushWithTransition(entry)
                }
            }
        }
    }

    /**
     * Builds the controller and derives its change handlers from NavOptions animations.
     * Retain-view mode decides which animations are passed on and whether a push handler exists at
     * all.
     */
    fun createRouterTransaction(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        tag: String
    ): RouterTransaction {
        val controller = destination.createController(args)
        // isValidAnimRes treats null, -1 and 0 as "no animation", so each of these four values is
        // either a real resource or null.
        val enterAnim = if (navOptions != null && navOptions.enterAnim.isValidAnimRes()) navOptions.enterAnim else null
        val exitAnim = if (navOptions != null && navOptions.exitAnim.isValidAnimRes()) navOptions.exitAnim else null
        val enterPopAnim =
            if (navOptions != null && navOptions.popEnterAnim.isValidAnimRes()) navOptions.popEnterAnim else null
        val exitPopAnim =
            if (navOptions != null && navOptions.popExitAnim.isValidAnimRes()) navOptions.popExitAnim else null
        val pushChangeHandler: ControllerChangeHandler? =
            when {
                // With no push animations set, retain-view destinations get no push handler. Other
                // destinations get SimpleSwapChangeHandler(false).
                !enterAnim.isValidAnimRes() && !exitAnim.isValidAnimRes() -> // Default animation
                    when (destination.isRetainViewMode) {
                        true -> null
                        false -> SimpleSwapChangeHandler(destination.isRetainViewMode)
                    }
                else ->
                    ChangeHandlerOverride(
                        if (destination.isRetainViewMode) exitAnim else null,
                        enterAnim,
                        destination.isRetainViewMode
                    )
            }
        // A pop handler exists only if a pop animation is set. The enter-pop animation is passed
        // only for retain-view destinations, otherwise null.
        val popChangeHandler: ControllerChangeHandler? =
            if (enterPopAnim.isValidAnimRes() || exitPopAnim.isValidAnimRes()) {
                ChangeHandlerOverride(
                    exitPopAnim,
                    if (destination.isRetainViewMode) enterPopAnim else null
                )
            } else {
                null
            }

        // The tag is what later ties this transaction to its back stack entry, in both
        // processPendingActions and popBackStack.
        return RouterTransaction.with(controller)
            .popChangeHandler(popChangeHandler)
            .pushChangeHandler(pushChangeHandler)
            .tag(tag)
    }

    private fun findRouterMethod(): Method {
        return Controller::class.java
            .getDeclaredMethod("setNeedsAttach", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }
    }

    /**
     * Joins label, destination id and the deep-link Intent's data string with "&". For example,
     * label "Settings", id 17 and no deep link give "Settings&17&null". Two entries of the same
     * destination without a deep link therefore share one tag.
     */
    fun buildEntryTag(entry: NavBackStackEntry): String {
        val destination = entry.destination
        val tag = destination.label
        val id = destination.id
        val deepLinkIntentData =
            entry
                .arguments
                ?.getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")
                ?.dataString

        return "$tag&$id&$deepLinkIntentData"
    }

    /**
     * Accepts only non-null values other than -1 and 0. For example, 0 and -1 both return false.
     */
    fun Int?.isValidAnimRes() = this != null && this != -1 && this != 0

    /**
     * Applies every queued action to a copy of the router backstack and commits it with one
     * setBackstack call. If the container is missing or not attached, it registers a one-shot
     * listener that calls this method again later.
     */
    fun processPendingActions() {
        // An empty queue is a no-op. In that case the router is never touched and no retry is
        // scheduled.
        if (pendingActions.size <= 0) return
        val container = containerField.get(router()) as ViewGroup?
        if (container != null && container.isAttachedToWindow) {
            if (!hostFlagField.getBoolean(router())) {
                hostFlagField.setBoolean(router(), true)
            }

            // Current backstack as tag to transaction, in stack order. requireNotNull throws if
            // any transaction lacks a tag. Putting an existing tag replaces its value but keeps
            // its position: with tags A, B, putting A leaves order A, B.
            val updatedBackstack =
                LinkedHashMap<String, RouterTransaction>().apply {
                    router().backstack.forEach { routerTransaction ->
                        this[requireNotNull(routerTransaction.tag())] = routerTransaction
                    }
                }
            // The queue is cleared before applying. Actions queued while this batch runs wait for
            // the next call.
            val actions = pendingActions.toList()
            pendingActions.clear()

            // replacingView is set by any restore. lastChangeHandler takes the value of the last
            // action that sets it.
            var replacingView = false
            var lastChangeHandler: ControllerChangeHandler? = null
            actions.forEach { pendingAction ->
                when (pendingAction) {
                    is PendingAction.RestoreAction -> {
                        pendingAction.routerTransactions.forEach { routerTransaction ->
                            val isSingleTop =
                                if (pendingAction.isSingleTop && updatedBackstack.size > 0) {
                                    shouldReplaceTop(
                                        updatedBackstack,
                                        routerTransaction,
                                        actions
                                    )
                                } else {
                                    pendingAction.isSingleTop
                                }
                            if (isSingleTop) {
                                state.pushWithTransition(pendingAction.navBackStackEntry)
                            }
                            // A new tag is appended as the new top. An existing tag keeps its slot
                            // in the stack.
                            updatedBackstack[requireNotNull(routerTransaction.tag())] = routerTransaction
                            router().addChangeListener(
                                ChangeHandlerListener(
                                    controller = routerTransaction.controller,
                                    entry = pendingAction.navBackStackEntry,
                                    state = state
                                )
                            )
                        }
                        // Restores rebind the router after setBackstack so the rebuilt controllers
                        // get views.
                        lastChangeHandler = pendingAction.changeHandler
                        replacingView = true
                    }

                    is PendingAction.PushAction -> {
                        val isSingleTop =
                            if (pendingAction.isSingleTop && updatedBackstack.size > 0) {
                                shouldReplaceTop(
                                    updatedBackstack,
                                    pendingAction.routerTransaction,
                                    actions
                                )
                            } else {
                                pendingAction.isSingleTop
                            }
                        if (isSingleTop) {
                            state.pushWithTransition(pendingAction.navBackStackEntry)
                        }
                        updatedBackstack[requireNotNull(pendingAction.routerTransaction.tag())] =
                            pendingAction.routerTransaction
                        // Only the last action's controller sees a change; earlier pushes complete now.
                        if (pendingAction === actions.last()) {
                            router().addChangeListener(
                                ChangeHandlerListener(
                                    controller = pendingAction.routerTransaction.controller,
                                    entry = pendingAction.navBackStackEntry,
                                    state = state
                                )
                            )
                        } else {
                            // Earlier pushes in a batch never appear on screen, so their
                            // transitions are completed here and not through a listener.
                            state.markTransitionComplete(pendingAction.navBackStackEntry)
                        }
                        lastChangeHandler = pendingAction.routerTransaction.pushChangeHandler()
                    }

                    is PendingAction.PopAction -> {
                        // Removing a tag that is already absent does nothing. The listener is
                        // still added and completes the entry when a change involving that
                        // controller finishes.
                        pendingAction.routerTransactions.forEach { routerTransaction ->
                            updatedBackstack.remove(requireNotNull(routerTransaction.tag()))
                            router().addChangeListener(
                                ChangeHandlerListener(
                                    controller = routerTransaction.controller,
                                    entry = pendingAction.navBackStackEntry,
                                    state = state
                                )
                            )
                            // The pop handler of the last removed transaction becomes the batch's
                            // handler unless a later action sets another.
                            lastChangeHandler = routerTransaction.popChangeHandler()
                        }
                    }
                }
            }
            DispatcherHolder.dispatcher.debug { "processPendingActions actions=$actions, updatedBackstack=$updatedBackstack" }
            val updatedTransactions = updatedBackstack.values.toList()
            // This runs only when the batch ends with a pop and the new top's push handler keeps
            // the views below it.
            if (actions.lastOrNull() is PendingAction.PopAction) {
                val topPushChangeHandler = updatedTransactions.lastOrNull()?.pushChangeHandler()
                if (topPushChangeHandler != null && !topPushChangeHandler.removesFromViewOnPush()) {
                    // Detached controllers lying under a push handler that keeps their view get E6(true).
                    var invoked = false
                    // For example, with stack A, B where B's push handler keeps views, a detached
                    // A gets setNeedsAttach(true) so it can be reattached under B.
                    updatedTransactions.forEachIndexed { index, routerTransaction ->
                        val pushChangeHandler = routerTransaction.pushChangeHandler()
                        if (pushChangeHandler != null && !pushChangeHandler.removesFromViewOnPush() && index > 0) {
                            val previous = updatedTransactions[index - 1]
                            if (!previous.controller.isAttached) {
                                reflectedFindRouterMethod.invoke(previous.controller, true)
                                invoked = true
                            }
                        }
                    }
                    if (invoked) {
                        router().rebindIfNeeded()
                    }
                }
            }
            // All queued changes reach Conductor in this one call, using the last recorded
            // handler, which may be null.
            router().setBackstack(updatedTransactions, lastChangeHandler)

            // Runs only if the batch contained a restore.
            if (replacingView) {
                router().rebindIfNeeded()
            }
        } else {
            // The container exists but is not attached. A one-shot attach listener removes itself
            // and retries the whole queue.
            if (container != null) {
                DispatcherHolder.dispatcher.warn { "processPendingActions router container=$container not attached." }
                if (!container.isAttachedToWindow) {
                    container.addOnAttachStateChangeListener(
                        object :
                            View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {
                                container.removeOnAttachStateChangeListener(this)
                                processPendingNow(this@ControllerNavigator)
                            }

                            override fun onViewDetachedFromWindow(v: View) {}
                        }
                    )
                } else {
                    processPendingNow(this)
                }
            } else {
                // With no container, the next layout pass of the activity content view triggers a
                // retry. navController.context must be an Activity, or the cast throws.
                DispatcherHolder.dispatcher.info { "processPendingActions router container=$container. Attempting to process via activity layout." }
                val activity = navController.context as Activity
                activity
                    .findViewById<View>(android.R.id.content)
                    .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            processPendingNow(this@ControllerNavigator)
                        }
                    })
            }
        }
    }

    /**
     * Expects a non-empty map, because values.last() throws on empty; both callers check size
     * first. If the top controller has the same class as the incoming one, the top is removed so
     * the incoming transaction takes its place, and false is returned. Otherwise it returns true.
     * Example: top HomeController and incoming HomeController gives false with the top removed.
     */
    fun shouldReplaceTop(
        updatedBackstack: LinkedHashMap<String, RouterTransaction>,
        routerTransaction: RouterTransaction,
        actions: List<PendingAction>
    ): Boolean {
        val top = updatedBackstack.values.last()
        val areTheSame = top.controller::class.java == routerTransaction.controller::class.java
        return if (areTheSame) {
            updatedBackstack.remove(top.tag())
            // Looks for a batch action, other than the incoming one, that had supplied the removed
            // top. Its controller is dropped without a change, so its entry is completed here.
            val actionRemoving = actions
                .find { action ->
                    return@find when (action) {
                        is PendingAction.PushAction -> action.routerTransaction !== routerTransaction && action.routerTransaction.tag() == top.tag()
                        is PendingAction.RestoreAction -> action.routerTransactions.firstOrNull { it !== routerTransaction }?.tag() == top.tag() && action.routerTransactions.size == 1
                        is PendingAction.PopAction -> action.routerTransactions.firstOrNull { it !== routerTransaction }?.tag() == top.tag() && action.routerTransactions.size == 1
                    }
                }
            if (actionRemoving != null) {
                state.markTransitionComplete(actionRemoving.navBackStackEntry)
            }
            false
        } else {
            true
        }
    }

    /**
     * Rebuilds savedRouterStates from the parcelable array. If the key is absent, the map starts
     * empty.
     */
    override fun onRestoreState(savedState: Bundle) {
        super.onRestoreState(savedState)
        savedRouterStates =
            savedState.getParcelableArray(KEY_CONDUCTOR_ROUTER_SAVED_STATES)
                ?.map { it as SavedRouterTransactionNavBackStackEntry }
                ?.associate { it.id to it.routerTransactionBundles }
                ?.toMap(HashMap())
                ?: HashMap()
    }

    /**
     * Flattens the map into an array of id-plus-bundles records, because a Bundle holds no map of
     * bundle lists.
     */
    override fun onSaveState(): Bundle {
        return Bundle().apply {
            putParcelableArray(
                KEY_CONDUCTOR_ROUTER_SAVED_STATES,
                savedRouterStates
                    .map { SavedRouterTransactionNavBackStackEntry(it.key, it.value) }
                    .toTypedArray()
            )
        }
    }

    /**
     * Finds the router transaction for popUpTo by tag and queues its removal. The router changes
     * later in processPendingActions. With savedState, that transaction's bundle is kept for a
     * later restore of the same destination.
     */
    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        val tag = buildEntryTag(popUpTo)
        val backstack = router().backstack
        val tagIndex =
            backstack
                .indexOfFirst { it.tag() == tag }
        DispatcherHolder.dispatcher.debug { "popBackStack tagIndex=$tagIndex, tag=$tag, popUpTo=$popUpTo, destination=${popUpTo.destination.label}, savedState=$savedState" }
        // The entry may still be queued and not yet applied. Dropping its queued actions cancels
        // it.
        if (tagIndex == -1) {
            if (pendingActions.removeIf { it.matchesTag(tag) }) {
                DispatcherHolder.dispatcher.warn { "popBackStack tagIndex=$tagIndex, tag=$tag, , destination=${popUpTo.destination.label}, savedState=$savedState, tags=${describeTransactions(backstack)}" }
                // Nothing was shown, so the state is popped without a transition.
                state.pop(popUpTo, savedState)
            } else {
                // The tag is in neither the router nor the queue, so NavigatorState is left
                // unchanged.
                DispatcherHolder.dispatcher.info { "popBackStack tagIndex=$tagIndex, tag=$tag, , destination=${popUpTo.destination.label}, savedState=$savedState, tags=${describeTransactions(backstack)}" }
            }
            return
        }
        // Only the transaction whose tag matches popUpTo is saved and removed; transactions above
        // it are not included.
        val routerTransactionsToSave = listOf(backstack[tagIndex])
        if (savedState) {
            savedRouterStates[popUpTo.destination.id.toString()] =
                routerTransactionsToSave.map { it.saveInstanceState() }
        }
        pendingActions.add(
            PendingAction.PopAction(
                routerTransactions = routerTransactionsToSave,
                overrodePushChangeHandlerOn = null,
                navBackStackEntry = popUpTo
            )
        )
        state.popWithTransition(popUpTo, savedState)
    }

    /**
     * Compares tags rebuilt from the action's entry, so any queued action type can match.
     */
    private fun PendingAction.matchesTag(tag: String) = buildEntryTag(this.navBackStackEntry) == tag

    /**
     * One-shot listener. It completes entry's transition when a change involving controller, as
     * either the incoming or the outgoing controller, finishes, and then unregisters itself from
     * that controller's router.
     */
    class ChangeHandlerListener(
        private val controller: Controller,
        private val entry: NavBackStackEntry,
        private val state: NavigatorState
    ) : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeCompleted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {
            if (to === controller || from === controller) {
                state.markTransitionComplete(entry)
                controller.router.removeChangeListener(this)
            }
        }

        /**
         * Only completion matters; starts are ignored.
         */
        override fun onChangeStarted(
            to: Controller?,
            from: Controller?,
            isPush: Boolean,
            container: ViewGroup,
            handler: ControllerChangeHandler
        ) {
        }
    }

    /**
     * A graph destination that names a Controller class and whether the previous view is retained.
     * It instantiates that controller with the entry's arguments.
     */
    class Destination(controllerNavigator: Navigator<out Destination>) :
        NavDestination(controllerNavigator) {
        var controllerClass: Class<out Controller>? = null

        var retainViewMode: Boolean = true

        /**
         * Reads android:name and retainViewMode from the graph XML. A class already set in code is
         * kept, and a missing name throws.
         */
        override fun onInflate(context: Context, attrs: AttributeSet) {
            super.onInflate(context, attrs)
            val array = context.resources.obtainAttributes(attrs, R.styleable.ControllerNavigator)
            if (controllerClass == null) {
                val className = requireNotNull(array.getString(R.styleable.ControllerNavigator_android_name))
                controllerClass = parseClassFromName(context, className)
            }
            // Defaults to true when the attribute is absent.
            retainViewMode = array.getBoolean(R.styleable.ControllerNavigator_retainViewMode, true)
            array.recycle()
        }

        /**
         * Throws if no class was set or inflated.
         */
        fun createController(args: Bundle?): Controller {
            val clazz = requireNotNull(controllerClass)
            return instantiateController(clazz, args)
        }

        /**
         * A leading dot makes the name relative to the app package. For example,
         * ".home.HomeController" in package "com.example" becomes
         * "com.example.home.HomeController". A missing class is rethrown as a RuntimeException.
         */
        @Suppress("UNCHECKED_CAST")
        fun parseClassFromName(context: Context, origName: String): Class<out Controller> {
            var name = origName
            if (name.isNotEmpty() && name[0] == '.') {
                name = context.packageName + name
            }
            // The resolved class is cached by its full name, so later destinations with the same
            // class skip Class.forName.
            val cached = controllerClassCache[name]
            if (cached != null) {
                return cached
            }
            return try {
                val clazz = Class.forName(name, true, context.classLoader) as Class<out Controller>
                controllerClassCache[name] = clazz
                clazz
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            }
        }

        val isRetainViewMode
            get() = retainViewMode

        /**
         * This cache is shared by every Destination in the process.
         */
        companion object {
            @JvmStatic
            private val controllerClassCache =
                HashMap<String, Class<out Controller>>()
        }

        /**
         * Prefers a public constructor taking exactly one Bundle and passes args to it, possibly
         * null. Otherwise it uses the public no-arg constructor and ignores args. Every failure,
         * including a missing no-arg constructor, is rethrown as a RuntimeException naming the
         * class.
         */
        fun instantiateController(
            clazz: Class<out Controller>,
            args: Bundle?,
        ): Controller {
            val constructors = clazz.constructors
            val constructor =
                constructors
                    .find { constructor ->
                        constructor
                            .parameterTypes
                            .takeIf { it.size == 1 }
                            ?.get(0) == Bundle::class.java
                    }
            return try {
                if (constructor != null) {
                    // The Bundle then unparcels custom types with the controller's class loader.
                    args?.classLoader = clazz.classLoader
                    constructor.newInstance(args) as Controller
                } else {
                    if (args != null) {
                        DispatcherHolder.dispatcher.info { "Attempted to create a controller with args, but no args constructor was found for class=$clazz, args.keySet()=${args.keySet()}" }
                    }
                    val emptyConstructor = constructors.find { constructor -> constructor.parameterTypes.isEmpty() }!!
                    emptyConstructor.newInstance() as Controller
                }
            } catch (e: Exception) {
                throw RuntimeException(
                    "An exception occurred while creating a new instance of $clazz. ${e.message}",
                    e
                )
            }
        }
    }

    /**
     * Maps a destination id string to the saved bundles of its popped transactions. popBackStack
     * writes it, navigate consumes it, and it survives process death through onSaveState.
     */
    private var savedRouterStates: HashMap<String, List<Bundle>> = hashMapOf()

    /**
     * Parcelable form of one savedRouterStates entry, used only by onSaveState and onRestoreState.
     */
    @Parcelize
    data class SavedRouterTransactionNavBackStackEntry(
        val id: String,
        val routerTransactionBundles: List<Bundle>
    ) : Parcelable

    companion object {
        const val KEY_CONDUCTOR_ROUTER_SAVED_STATES = "android-support-nav:conductor:routerSavedStates"

        /**
         * Takes the navigator explicitly, so anonymous listeners, whose own this is the listener,
         * can reach processPendingActions.
         */
        private fun processPendingNow(navigator: ControllerNavigator) {
            navigator.processPendingActions()
        }
    }
}
