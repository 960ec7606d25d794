/*
 * Runs one Material bottom sheet inside a CoordinatorLayout, swaps the content objects that
 * subclasses attach, and moves the sheet between hidden, collapsed and expanded. The public calls
 * (show, dismiss, triggerVisualState) launch coroutines on the container's view-tree lifecycle
 * scope and pass their work to withLockLogging with one shared mutex. Each move sets the behavior
 * state and then suspends until the behavior reports that state. The behavior callback maps raw
 * states to PeekState and tells the active content about changes. When the sheet becomes hidden,
 * it either clears the content or rebuilds the main sheet from its registered factory.
 */
package ui.peek

import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.coroutines.TraceIdElement
import app.coroutines.currentTraceId
import app.ext.awaitNextLayout
import app.ext.dpToPx
import app.ui.applyInsets
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import ui.peek.PeekContent.PeekHeight.FixedPeekHeight
import ui.peek.PeekContent.PeekHeight.ViewTagPeekHeight
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.math.min
import kotlin.reflect.KClass

/**
 * T is the form of content that subclasses receive in attachContent. PeekContent values supply it
 * through createContent.
 */
abstract class BottomSheetManager<T>(bottomSheetContainer: ViewGroup) {

    private val container: ViewGroup = bottomSheetContainer

    init {
        // The behavior is installed through CoordinatorLayout.LayoutParams further down, so any
        // other parent is rejected at construction.
        if (container.parent !is CoordinatorLayout) {
            throw IllegalArgumentException("The bottom sheet container must be the direct child of a CoordinatorLayout")
        }
    }

    /**
     * The class of content that counts as the main sheet. It is made non-hideable after it is
     * shown, it is not hidden by an untyped dismiss, and it is rebuilt after other content is
     * hidden. Null means no main sheet is registered.
     */
    private var mainSheetType: KClass<out PeekContent<*>>? = null
    private var mainContentFactory: PeekContent.PeekContentFactory<out T>? = null
    private var activeContent: PeekContent<out T>? = null

    /**
     * The cast is unchecked, so callers rely on every content passed in producing T.
     */
    @Suppress("UNCHECKED_CAST")
    val currentContent: PeekContent<T>?
        get() = activeContent as PeekContent<T>?

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            logger.debug { "Sheet state: $newState (${stateName(newState)})" }
            // Every raw state updates visualState, including DRAGGING and SETTLING, which become
            // MOVING.
            visualState = toVisualState(newState)
            // This also runs when the sheet is hidden by code, including the hide that happens
            // while content is being switched.
            if (visualState == PeekState.GONE) onSheetDismissed()
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // no-op
        }

    }

    protected abstract fun clearSheetContent()

    /**
     * Kotlin runs property initializers and init blocks in source order, so this must come before
     * the init block that installs it and before visualState reads its state.
     */
    val sheetBehavior: BottomSheetBehavior<ViewGroup> = createSheetBehavior()

    init {
        container.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            behavior = sheetBehavior
        }
    }

    /**
     * This starts from the behavior's initial state, which createSheetBehavior sets to hidden, so
     * it starts as GONE.
     */
    var visualState: PeekState = toVisualState(sheetBehavior.state)
        private set(value) {
            logger.debug { "Visual state : $field -> $value" }
            val oldVisualState = field
            field = value
            // Content is notified only on a real change, so repeated settles on the same state are
            // silent.
            if (oldVisualState != value) {
                activeContent?.onStateChanged(oldVisualState, value)
            }
        }

    /**
     * This is resolved once at construction, so the container must already have a view-tree
     * lifecycle owner at that point, or construction throws.
     */
    val lifecycle = (container.findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("The bottom sheet container must have access to a view-scoped lifecycle owner!")).lifecycle
    val lifecycleScope = lifecycle.coroutineScope

    init {
        logger.debug { "Initial sheet state: ${sheetBehavior.state} (${stateName(sheetBehavior.state)})" }

        sheetBehavior.addBottomSheetCallback(sheetCallback)
    }

    private val mutex = Mutex()

    @Volatile
    private var isSwitchingContent: Boolean = false

    protected abstract suspend fun attachContent(content: T)

    fun showBottomSheet(
        content: PeekContent<out T>,
        targetState: PeekState? = null
    ) {
        // The try covers only the launch call itself. Exceptions thrown inside the coroutine body
        // are not caught here.
        try {
            lifecycleScope.launch(
                TraceIdElement("show: ${content.viewTag}")
            ) {
                withLockLogging(mutex) { internalShowBottomSheet(content, targetState) }
            }
        } catch (e: Exception) {
            logger.error(e) { "showBottomSheet coroutine threw!" }
            if (e !is CancellationException) logger.error(e) { "showBottomSheet coroutine crashed!" }
        }
    }

    private suspend fun internalShowBottomSheet(
        content: PeekContent<out T>,
        targetState: PeekState?
    ) {
        // An explicit target wins. Otherwise the content's own state is used, and GONE means there
        // is nothing to show.
        val targetState = targetState ?: content.state
        logger.debug { "request show $targetState bottom sheet: $content" }

        if (targetState == PeekState.GONE) return

        val traceId = coroutineContext.currentTraceId()

        // Content counts as the same when both its class and its peekTitle match. Then the sheet
        // is only re-shown if it is hidden, so for example a MINIMIZED request while EXPANDED
        // changes nothing.
        if (activeContent?.kotlinClass == content.kotlinClass && activeContent?.peekTitle == content.peekTitle) {
            // If the sheet is the same no need to change anything
            // Just to be safe make sure it is showing since we are trying to show
            if (visualState == PeekState.GONE) {
                transition(targetState)
            }
            return
        }

        isSwitchingContent = true

        // Collapse any open sheet
        sheetBehavior.isHideable = true
        // The hideable flag set just above lets even the main sheet be hidden. The hide reaches
        // onSheetDismissed, which sees isSwitchingContent and clears the old content instead of
        // rebuilding the main sheet.
        if (activeContent != null) transition(PeekState.GONE)

        // Replace the content
        setActiveContent(content)
        // WRAP_CONTENT is set before attaching, so the first layout measures the new content at
        // its natural height.
        container.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        attachContent(content.createContent())

        // Only the first child is measured. With no child, the peek height keeps its old value and
        // the code goes straight to the final transition.
        val root = container.children.firstOrNull()

        if (root != null) {
            // This waits only if a layout is still pending. Otherwise the current sizes are
            // already final.
            if (root.isLayoutRequested) root.awaitNextLayout()
            val inflatedContainerContent = root
            logger.debug {
                "bottom sheet content view laid out. " +
                "isScrollable: ${content.isExpandable}. " +
                "height: ${inflatedContainerContent.height}"
            }

            // Expandable content fills the parent so that EXPANDED can use the full height. Other
            // content keeps its wrapped height.
            container.updateLayoutParams {
                height = if (content.isExpandable) {
                    logger.debug { "$traceId:: Setting bottom sheet layout param height: MATCH_PARENT" }
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    logger.debug { "$traceId:: Setting bottom sheet layout param height: WRAP_CONTENT" }
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            container.awaitNextLayout()

            // With a view tag, the peek is the bottom edge of the tagged view relative to its own
            // parent. For example, a view with top 0 and height 120 px gives 120. If the tag is
            // missing, a warning is logged and -1 is used.
            val contentHeight: Int = when (val peek = content.peekHeight) {
                is ViewTagPeekHeight -> {
                    val peekContentView = container.findViewWithTag<View?>(peek.visibleViewTag)
                    peekContentView?.bottom
                        ?: let {
                            logger.warn { "Peek strategy was dynamic height, but couldn't find view with tag: ${peek.visibleViewTag}. Did you remember to set the tag in the content layout?" }
                            -1
                        }
                }

                is FixedPeekHeight -> container.context.resources.run { dpToPx(peek.heightInDp.toFloat()).toInt() }
            }

            var peekHeight = contentHeight
            // Only wrapped sheets reach this branch. The peek is clamped to the child's height
            // after a 300 ms pause, so for example a 400 px child with a 520 px resolved peek
            // gives 400.
            if (container.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                logger.debug { "DELAY START" }
                delay(300)
                logger.debug { "DELAY END" }

                val containerHeight = contentHeight
                val wrappedHeight = inflatedContainerContent.height

                logger.debug { "height of WRAP_CONTENT content: $wrappedHeight" }
                logger.debug { "contentHeight: ${inflatedContainerContent.height}, resolvedPeekHeight: $containerHeight" }
                peekHeight = min(inflatedContainerContent.height, containerHeight)
            }

            val loggedPeekHeight = peekHeight
            logger.debug { "peekHeight: $loggedPeekHeight" }
            // The base value is set now and then set again with the bottom inset.
            sheetBehavior.peekHeight = loggedPeekHeight

            // The callback always adds the inset to the captured base value, never to the current
            // peekHeight, so repeated runs do not stack insets.
            container.applyInsets { insets ->
                sheetBehavior.peekHeight = loggedPeekHeight + insets.accumulatedPaddingBottom
            }
        }

        // The hideable flag is set only after the move finishes. The main sheet then cannot be
        // swiped away, and any other content can.
        transition(targetState)
        sheetBehavior.isHideable = !content.kotlinClass.isMainSheetType()
        isSwitchingContent = false
    }

    /**
     * The returned value is whether content was active at call time. It is not the result of the
     * dismissal, which runs later in the coroutine.
     */
    fun dismissBottomSheet(
        contentType: KClass<out PeekContent<*>>? = null
    ): Boolean {
        val wasActive = activeContent != null
        try {
            lifecycleScope.launch(
                TraceIdElement("dismiss: ${UUID.randomUUID()}")
            ) {
                withLockLogging(mutex) { internalDismissBottomSheet(contentType) }
            }
        } catch (e: Exception) {
            if (e !is CancellationException) logger.error(e) { "dismissBottomSheet coroutine crashed!" }
        }
        return wasActive
    }

    private suspend fun internalDismissBottomSheet(
        type: KClass<out PeekContent<*>>?
    ): Boolean {
        val mainSheetType = mainSheetType
        logger.debug { "request dismiss ${type?.toString() ?: "any active"}" }

        // An untyped dismiss leaves the main sheet in place. Passing the main sheet's class
        // explicitly does hide it.
        if (type == null &&
            mainSheetType != null &&
            activeContent?.kotlinClass == mainSheetType
        ) {
            logger.debug { "skip dismissing main sheet content" }
            return false
        }

        sheetBehavior.isHideable = true
        val dismissWillExecute = if (type != null) {
            if (activeContent?.kotlinClass == type) {
                transition(PeekState.GONE)
                true
            } else {
                false
            }
        } else {
            // This reports true even when transition skips because nothing is active or the sheet
            // is already hidden.
            transition(PeekState.GONE)
            true
        }

        logger.debug { "dismiss ${if (dismissWillExecute) "executed" else "skipped"}" }
        return dismissWillExecute
    }

    /**
     * Nothing is launched when no content is active at call time. A MOVING target is ignored
     * inside transition.
     */
    fun triggerVisualState(targetVisualState: PeekState) {
        if (activeContent != null) {
            lifecycleScope.launch(
                TraceIdElement("triggerVisualState: ${UUID.randomUUID()}")
            ) {
                withLockLogging(mutex) { transition(targetVisualState) }
            }
        }
    }

    /**
     * The sheet starts hidden and hideable, so nothing shows until showBottomSheet runs. This is
     * called from the sheetBehavior initializer.
     */
    protected fun createSheetBehavior(): BottomSheetBehavior<ViewGroup> {
        val behavior = BottomSheetBehavior<ViewGroup>()
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        return behavior
    }

    protected fun KClass<out PeekContent<*>>.isMainSheetType() =
        this == mainSheetType

    /**
     * HALF_EXPANDED is reported as EXPANDED. Any state not listed throws, and because the callback
     * calls this, such a state would throw from the callback.
     */
    private fun toVisualState(theirState: Int) = when (theirState) {
        BottomSheetBehavior.STATE_DRAGGING,
        BottomSheetBehavior.STATE_SETTLING -> PeekState.MOVING

        BottomSheetBehavior.STATE_EXPANDED,
        BottomSheetBehavior.STATE_HALF_EXPANDED -> PeekState.EXPANDED

        BottomSheetBehavior.STATE_COLLAPSED -> PeekState.MINIMIZED
        BottomSheetBehavior.STATE_HIDDEN -> PeekState.GONE
        else -> throw IllegalStateException("Cannot map bottom sheet state $theirState (unkown)")
    }

    private fun stateName(state: Int) = when (state) {
        BottomSheetBehavior.STATE_DRAGGING -> "DRAGGING"
        BottomSheetBehavior.STATE_EXPANDED -> "EXPANDED"
        BottomSheetBehavior.STATE_COLLAPSED -> "COLLAPSED"
        BottomSheetBehavior.STATE_HIDDEN -> "HIDDEN"
        BottomSheetBehavior.STATE_SETTLING -> "SETTLING"
        BottomSheetBehavior.STATE_HALF_EXPANDED -> "HALF_EXPANDED"
        else -> "?"
    }

    /**
     * This clears activeContent first, so a show started from here never matches the hidden
     * content in the same-content check.
     */
    private fun onSheetDismissed() {
        val dismissedSheet = activeContent
        logger.debug { "onSheetDismissed. Clearing activeContent: $activeContent" }
        setActiveContent(null)

        // Example: the user swipes away non-main content while a main factory is registered, so
        // the factory builds the main content and it is shown again. A hide during a switch, a
        // hide of the main sheet itself, or no factory clears the sheet instead.
        if (isSwitchingContent || dismissedSheet?.kotlinClass == mainSheetType) {
            clearSheetContent()
        } else {
            mainContentFactory?.create()
                ?.let {
                    logger.debug { "force-switching back to main sheet content $it" }
                    // This launches a new show request, which goes through the same mutex path as
                    // any other call.
                    showBottomSheet(it)
                }
                ?: run {
                    clearSheetContent()
                }
        }
    }

    /**
     * The registration is cleared before dismissing, so the hide that follows cannot rebuild the
     * main sheet. When no main type is registered, this does nothing.
     */
    fun resetMainSheet() {
        mainSheetType?.let { existingMainType ->
            mainSheetType = null
            mainContentFactory = null
            if (activeContent == null) {
                // With no content active, the state is set directly without waiting or holding the
                // mutex.
                sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                logger.debug { "Removing main sheet type $existingMainType due to support removed" }
                // The dismissal is typed, so it hides the sheet only if the active content is of
                // the former main type.
                dismissBottomSheet(existingMainType)
            }
        }
    }

    private fun setActiveContent(value: PeekContent<out T>?) {
        logger.debug { "setting activeContent to value=$value, was field=$activeContent" }
        activeContent = value
    }

    /**
     * This suspends until the behavior reports targetState. It returns at once if the behavior is
     * already there, and gives up quietly after 2000 ms.
     */
    private suspend fun setAndAwaitBottomSheetState(
        behavior: BottomSheetBehavior<*>,
        targetState: Int,
    ) {
        val traceId = coroutineContext.currentTraceId()
        logger.debug { "$traceId:: setAndAwaitBottomSheetState ENTER: targetState=$targetState (${stateName(targetState)})" }

        try {
            withTimeout(2000) { // Edge case: Someone could call this with the behavior already in the target state, leaving us awaiting for state change which never happens.
                suspendCancellableCoroutine<Unit> { continuation ->
                    if (behavior.state == targetState) {
                        logger.debug { "$traceId:: eager exit since bottomSheetState already == targetState. setAndAwaitBottomSheetState EXIT: targetState=$targetState (${stateName(targetState)})" }
                        continuation.resume(Unit)
                    } else {
                        // Dragging is turned off during the programmatic move so a drag cannot
                        // interrupt it. The previous value is restored on arrival or cancellation.
                        val wasDraggable = behavior.isDraggable
                        val stateChangeCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                            override fun onStateChanged(bottomSheet: View, newState: Int) {
                                if (newState == targetState) {
                                    behavior.removeBottomSheetCallback(this)
                                    behavior.isDraggable = wasDraggable
                                    logger.debug { "$traceId:: setAndAwaitBottomSheetState EXIT: targetState=$targetState (${stateName(targetState)})" }
                                    continuation.resume(Unit)
                                }
                            }

                            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                        }

                        behavior.isDraggable = false
                        behavior.addBottomSheetCallback(stateChangeCallback)
                        // This runs on a timeout too, so the temporary callback and the draggable
                        // setting are always undone.
                        continuation.invokeOnCancellation {
                            behavior.removeBottomSheetCallback(stateChangeCallback)
                            behavior.isDraggable = wasDraggable
                        }
                        // The state is set only after the callback is registered, so a change
                        // reported right away is not missed.
                        behavior.state = targetState
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            // A timeout is swallowed and the caller carries on as if the state was reached. Other
            // cancellations still propagate.
            logger.warn(e) { "Awaiting bottom sheet state timed out, likely because the change was a no-op and BottomSheetCallback wasn't invoked." }
        }

    }

    /**
     * This only records the main sheet. It neither shows nor hides anything.
     */
    fun setMainSheet(mainSheetType: KClass<out PeekContent<*>>, mainContentFactory: PeekContent.PeekContentFactory<out T>) {
        this.mainSheetType = mainSheetType
        this.mainContentFactory = mainContentFactory
    }

    /**
     * Shows the main sheet only while no other content is shown.
     */
    fun autoShowMainSheet(content: PeekContent<out T>) {
        // activeContent is checked when this is called, before any queued show or dismiss has run.
        if (activeContent == null) showBottomSheet(content)
    }

    /**
     * This returns false when the sheet is already in the target state, when no content is active,
     * or when the target is MOVING. Otherwise it returns true after waiting, even if the wait
     * timed out.
     */
    private suspend fun transition(to: PeekState): Boolean {
        val from = visualState
        val active = activeContent

        if (from == to || active == null) {
            logger.debug { "transition skipped: visualState from: $from, to:$to, active: $active" }
            return false
        }

        val traceId = coroutineContext.currentTraceId()
        logger.debug { "$traceId:: Start transition: visualState $from -> $to" }
        val sheetState =
            when (to) {
                PeekState.GONE -> BottomSheetBehavior.STATE_HIDDEN
                PeekState.MINIMIZED -> BottomSheetBehavior.STATE_COLLAPSED
                PeekState.EXPANDED -> BottomSheetBehavior.STATE_EXPANDED
                PeekState.MOVING -> null
            }
                ?: return false // States that map to null (iow MOVING) aren't valid valid states for us to trigger by their own deifnition

        setAndAwaitBottomSheetState(
            behavior = sheetBehavior,
            targetState = sheetState
        )
        return true
    }
}
