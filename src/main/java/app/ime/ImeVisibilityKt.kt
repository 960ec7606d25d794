package app.ime

import android.app.Activity
import android.view.View
import app.ext.findActivity
import mu.KotlinLogging

private val fallbackProvider = KotlinLogging.logger {}

/**
 * Locates [ImeVisibilityObserver] for a given [Activity].
 *
 * The location may fail if the given [Activity] does not implement the [ImeVisibilityObserver]
 * interface in which case the observer returned is `null`.
 *
 * @receiver The [Activity] to locate the observer for.
 * @return An [ImeVisibilityObserver] for the [Activity] or `null` if the location failed.
 */
fun Activity.findObserverForActivity(): ImeVisibilityObserver? =
    (this as? ImeVisibilityObserver).also {
        // The message is passed as a lambda, so it is built only if the callee evaluates it. The
        // null result is still returned to the caller.
        if (it == null) fallbackProvider.error { activityNotImplementedMessage(this) }
    }

/**
 * Locates [ImeVisibilityObserver] for a [View].
 *
 * The location may fail if the given [Activity] does not implement the [ImeVisibilityObserver]
 * interface in which case the observer returned is `null`.
 * The location may fail if the view is not attached to activity.
 *
 * @receiver The [View] to locate the observer for.
 * @return An [ImeVisibilityObserver] for the [View] or `null` if the search failed.
 */
fun View.findObserverForView(): ImeVisibilityObserver? =
    when (val activity = context.findActivity()) {
        // With no Activity reachable from the view's context, this reports the view-specific
        // message and never reaches the Activity lookup.
        null -> {
            fallbackProvider.error { viewNotResolvableMessage(this) }
            null
        }
        else -> activity.findObserverForActivity()
    }

private fun activityNotImplementedMessage(activity: Activity) =
    "No ImeVisibilityObserver found." +
        " Activity doesn't implement interface: ${activity}"

private fun viewNotResolvableMessage(view: View) =
    "ImeVisibilityObserver not resolvable." +
        " Activity not attached to view ${view}"
