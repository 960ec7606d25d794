/*
 * Turns the on-screen bottom navigation into a stream of inset values that other views can react
 * to. observeBottomNavInsets finds the activity's custom bottom navigation container, or failing
 * that its coordinator layout, and measures it into a BottomNavigationInsets. It publishes a new
 * value on every layout pass, when the navigation is hidden, or when it is detached.
 * doOnBottomNavInsetUpdate collects that flow in the view's lifecycle scope, stores the taller of
 * the two heights as a bottom inset on the view, and passes both values to the caller. The lookup
 * helpers log and return null instead of throwing when an id resolves to an unexpected view type.
 */
package app.ui

import app.ext.findActivity
import dk.velrilia.projects.dart.R
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velrilia.app.base.ui.widget.bottomnav.CustomBottomNavigationView
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

/**
 * Each emission reaches action, including the initial value the StateFlow replays; a null inset
 * (no navigation found) is stored as a zero bottom inset. For sides 56 and center 80 the stored
 * bottom is 80, so content clears the raised FAB as well as the bar.
 */
fun View.doOnBottomNavInsetUpdate(
    action: (bottomNavInsets: BottomNavigationInsets?, new: InsetsAccumulator) -> Unit,
) {
    // Throws if called before the view has a lifecycle owner in its tree.
    val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner())
    lifecycleOwner.lifecycleScope.launch {
        this@doOnBottomNavInsetUpdate.observeBottomNavInsets().collect { insets ->
            val newInsets = this@doOnBottomNavInsetUpdate.storeInsetsOnView(
                insetsAccumulatorType = InsetsType.VIEW_INSETS,
                insetLeft = 0,
                insetTop = 0,
                insetRight = 0,
                insetBottom = insets?.let { max(it.centerPx, it.sidesPx) } ?: 0,
            )

            action(insets, newInsets)
        }
    }
}

/**
 * Resolves the container through the hosting activity rather than this view's own subtree, so it
 * works from any view in that activity. Returns null when there is no activity, no view with that
 * id, or the view is not a CustomBottomNavigationView.
 */
fun View.findBottomNavigationView(): CustomBottomNavigationView? = context
    .findActivity()
    ?.let { it.findViewById<View?>(R.id.bottomNavigationContainer) }
    ?.let { container ->
        container
            .runCatching { this as CustomBottomNavigationView }
            .onFailure {
                // Describe the unexpected view to help finding out what was found instead
                val message = when (container) {
                    is TextView -> "textview content: ${container.text}"
                    is LinearLayout -> {
                        // Used only for the log text; a missing TextView shows up as null in the
                        // message.
                        val firstTextView = container.children.firstOrNull { child -> child is TextView } as? TextView
                        "linear layout first children ${container.children.firstOrNull()} and first textView with content ${firstTextView?.text}"
                    }
                    else -> null
                }
                logger.error(it) { message }
            }
            .getOrNull()
    }

/**
 * Same pattern as above: a view of the wrong type is logged with an empty message and turned into
 * null.
 */
fun View.findCoordinatorLayout(): CoordinatorLayout? = context
    .findActivity()
    ?.let { it.findViewById<View?>(R.id.coordinator) }
    ?.runCatching { this as CoordinatorLayout }
    ?.onFailure {
        logger.error(it) { }
    }
    ?.getOrNull()

/**
 * sidesPx is the bar's height; centerPx is the distance from the FAB's top to the bar's bottom,
 * which includes the bump the FAB adds. Example: bar height 56 and bottom 1000, with a visible FAB
 * whose top is 920, gives sides 56 and center 80. A missing or non-visible FAB makes center equal
 * to sides.
 */
fun CustomBottomNavigationView.insetsOfCustom(): BottomNavigationInsets {
    val bottomNavigationView = findViewById<View>(R.id.bottomNavigationBar)
    val floatingActionButton = findViewById<View>(R.id.fab)

    val sidesPx = bottomNavigationView.height
    val centerPx = when {
        floatingActionButton == null -> sidesPx
        floatingActionButton.visibility == View.VISIBLE -> bottomNavigationView.bottom - floatingActionButton.top
        else -> sidesPx
    }

    return BottomNavigationInsets(
        sidesPx = sidesPx,
        centerPx = centerPx,
    )
}

/**
 * Same measurement as insetsOfCustom, but it looks up the bar under a different id; this is the
 * path taken when only the coordinator layout was found.
 */
fun View.insetsOf(): BottomNavigationInsets {
    val bottomNavigationView = findViewById<View>(R.id.bottomNavigationView)
    val floatingActionButton = findViewById<View>(R.id.fab)

    val sidesPx = bottomNavigationView.height
    val centerPx = when {
        floatingActionButton == null -> sidesPx
        floatingActionButton.visibility == View.VISIBLE -> bottomNavigationView.bottom - floatingActionButton.top
        else -> sidesPx
    }

    return BottomNavigationInsets(
        sidesPx = sidesPx,
        centerPx = centerPx,
    )
}

fun View.observeBottomNavInsets(): StateFlow<BottomNavigationInsets?> {

    // The custom container is preferred and the coordinator is the fallback; if neither is found,
    // the flow stays null for good.
    val view = findBottomNavigationView() ?: findCoordinatorLayout()

    val stateFlow = MutableStateFlow<BottomNavigationInsets?>(view?.let {
        when (it) {
            is CustomBottomNavigationView -> it.insetsOfCustom()
            else -> it.insetsOf()
        }
    })

    if (view != null) {
        // Recomputes on every layout of the found view, so size changes and FAB visibility flips
        // both propagate; StateFlow drops any value equal to the current one.
        val onLayoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val insets = when (v) {
                is CustomBottomNavigationView -> v.insetsOfCustom()
                else -> v.insetsOf()
            }
            stateFlow.value = insets
        }

        view.addOnLayoutChangeListener(onLayoutChangeListener)

        // Only the custom widget exposes visibility. A false emission forces zero insets, while
        // true emits nothing and waits for the next layout to restore real values. This uses the
        // observing view's lifecycle, and the !! throws if there is none.
        if (view is CustomBottomNavigationView) {
            findViewTreeLifecycleOwner()!!.lifecycleScope.launch {
                view.visibilityStateFlow.collectLatest {
                    if (!it) stateFlow.value = BottomNavigationInsets(sidesPx = 0, centerPx = 0)
                }
            }
        }

        // For the coordinator fallback, detaching it from the window resets the insets to zero;
        // the custom widget relies on its visibility flow instead.
        val onAttachStateChangeListener = if (view !is CustomBottomNavigationView) {
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = Unit
                override fun onViewDetachedFromWindow(v: View) {
                    stateFlow.value = BottomNavigationInsets(sidesPx = 0, centerPx = 0)
                }
            }.also(view::addOnAttachStateChangeListener)
        } else {
            null
        }

        // Ties the listeners to this observing view's attachment: detaching removes them from the
        // navigation view, and reattaching adds them back.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                view.addOnLayoutChangeListener(onLayoutChangeListener)
                // Removing before adding leaves a single registration no matter how often this
                // view reattaches.
                onAttachStateChangeListener?.let {
                    view.removeOnAttachStateChangeListener(it)
                    view.addOnAttachStateChangeListener(it)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnLayoutChangeListener(onLayoutChangeListener)
                onAttachStateChangeListener?.let(view::removeOnAttachStateChangeListener)
            }
        })
    }

    return stateFlow
}
