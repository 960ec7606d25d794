/*
 * Provides view helpers for shaking, layout waits, theme colors, the soft keyboard, phone links
 * and accessibility events. awaitNextLayout pairs LayoutChangeResumer with LayoutListenerRemover:
 * on the next layout the listener resumes the coroutine and removes itself. Cancellation,
 * including the 2-second timeout, detaches the listener instead, so none is left behind. The
 * keyboard helpers accept a null view and only log it. Announcements and delayed focus events are
 * sent only when isAccessibilityServiceEnabled reports true at call time.
 */
package app.ext

import androidx.core.content.ContextCompat
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.util.Patterns
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import mu.KotlinLogging
import android.content.ContextWrapper

val log = KotlinLogging.logger {}

private const val TIMEOUT_MILLIS = 2000L

fun View.shake() {
    // The offsets swing left and right with shrinking amplitude and end at 0, so the view returns
    // to where it started.
    ObjectAnimator.ofFloat(
        this,
        View.TRANSLATION_X,
        0f,
        25f,
        -25f,
        25f,
        -25f,
        15f,
        -15f,
        6f,
        -6f,
        0f).apply {
        start()
    }
}
/**
 * Suspends until the view's next layout pass, giving up after [TIMEOUT_MILLIS].
 */
suspend fun View.awaitNextLayout() {
    try {
        withTimeout(TIMEOUT_MILLIS) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val listener = LayoutChangeResumer(continuation)

                // The handler is registered before the listener is added, so any cancellation
                // after this point detaches the listener.
                continuation.invokeOnCancellation(LayoutListenerRemover(this@awaitNextLayout, listener))

                addOnLayoutChangeListener(listener)
            }
        }
    } catch (e: TimeoutCancellationException) {
        // Only the timeout is caught and logged, after which the function returns normally; other
        // cancellations propagate.
        log.warn(e) {"Awaiting next layout timed out for view: $this"}
    }
}

/**
 * The !! throws NullPointerException when findActivity yields null.
 */
val View.activity: Activity
    get() = context.findActivity()!!

/**
 * A fresh TypedValue is made for each call unless one is passed in for reuse.
 */
fun View.resolveColor(@AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true, @ColorRes defaultColorRes: Int? = null): Int =
        contextThemeWrapper.resolveColor(attrColor, typedValue, resolveRefs, defaultColorRes)

val View.contextThemeWrapper: ContextThemeWrapper
    get() {
        val viewContext = this.context

        // At most one ContextWrapper level is unwrapped.
        return when  {
            viewContext is ContextThemeWrapper -> viewContext
            // The base context of a ContextWrapper is cast. A ClassCastException results if it is not a
            // ContextThemeWrapper.
            viewContext is ContextWrapper -> viewContext.baseContext as ContextThemeWrapper
            else -> throw IllegalStateException("Failed to cast view context to ContextThemeWrapper")
        }
    }


fun View?.hideSoftKeyboard() {
    if (this != null) {
        val currentContext = this.context
        val imm: InputMethodManager? = currentContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden with flags 0, and then the view drops focus.
        imm?.hideSoftInputFromWindow(this.windowToken, 0)
        clearFocus()
    } else {
        log.debug { "Attempted to hideSoftKeyboard with null view." }
    }
}

/**
 * Returns whether any link was added; with a null filter and transform, each phone match is linked
 * as found under the tel: scheme.
 */
fun TextView.linkifyPhoneNumbers() = Linkify.addLinks(this, Patterns.PHONE, "tel:", null, null)

fun View.announce(announcement: String) {
    if (context.isAccessibilityServiceEnabled()) {
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.className = event.javaClass.name
        event.packageName = context.packageName
        event.text.add(announcement)
        // requireNotNull throws IllegalArgumentException if the AccessibilityManager service is
        // unavailable.
        val accessibilityManager = requireNotNull(ContextCompat.getSystemService(context, AccessibilityManager::class.java))
        accessibilityManager.sendAccessibilityEvent(event)
    }
}

fun View.sendFocusEventDelayed(delayInMillis: Long = 250) {
    val currentContext = context
    if (currentContext.isAccessibilityServiceEnabled()) {
        // The event is posted to the view's message queue, so it is sent on the UI thread once the
        // delay has passed.
        postDelayed({ sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }, delayInMillis)
    }
}

/**
 * Shows the soft keyboard for [this].
 * If the editText is layed out, the soft keyboard will be shown immediately. If it's not
 * layed out, it will be shown after the next layout.
 */
fun View?.showSoftKeyboard(flags: Int = 0) {
    if (this != null) {
        // The keyboard is shown now only if the view is laid out with no layout pending; otherwise
        // it waits for the next layout change.
        if (isLaidOut && !isLayoutRequested) {
            requestFocus()
            val imm: InputMethodManager? = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm?.showSoftInput(this, flags)
        } else {
            // Unlike awaitNextLayout, this has no timeout: the listener stays until a layout
            // change occurs, then removes itself before requesting focus.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    v.requestFocus()
                    val imm: InputMethodManager? = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm?.showSoftInput(v, flags)
                }
            })
        }
    } else {
        log.debug { "Attempted to showSoftKeyboard with null view." }
    }
}
