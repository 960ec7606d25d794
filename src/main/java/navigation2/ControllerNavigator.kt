/*
 * Turns navigation requests into Conductor router changes. Directions, URIs and plain strings all
 * go through navigateToDestination. It writes result-routing keys into the argument bundle, asks
 * the SimpleControllerNavigator for a transaction, and then either pushes it or replaces the top
 * controller. A result destination may carry a target controller or a URI, but not both. When no
 * transaction comes back, the router is left unchanged and an error is logged.
 */
package navigation2

import android.net.Uri
import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import st.e_2

@e_2
class ControllerNavigator(
    val router: Router,
    val simpleControllerNavigator: SimpleControllerNavigator
) {

    /**
     * Falls back to an empty Bundle when the directions carry no arguments, because
     * navigateToDestination writes keys into it.
     */
    fun navigateWithDirections(
        navDirections: NavDirections,
        simpleNavOptions: SimpleNavOptions? = null,
        resultDestination: ResultDestination<*>? = null,
        replaceTop: Boolean = false,
        tag: String? = null
    ) {
        navigateToDestination(
            destination = navDirections.destination,
            args = navDirections.arguments ?: Bundle(),
            simpleNavOptions = simpleNavOptions,
            resultDestination = resultDestination,
            replaceTop = replaceTop,
            tag = tag
        )
    }

    /**
     * The Uri's string form becomes the destination key, so it has to match the navigator's keys
     * character for character.
     */
    @e_2
    fun navigateToUri(
        destination: Uri,
        args: Bundle = Bundle(),
        simpleNavOptions: SimpleNavOptions? = null,
        resultDestination: ResultDestination<*>? = null,
        replaceTop: Boolean = false,
        tag: String? = null
    ) {
        navigateToDestination(
            destination = destination.toString(),
            args = args,
            simpleNavOptions = simpleNavOptions,
            resultDestination = resultDestination,
            replaceTop = replaceTop,
            tag = tag
        )
    }

    fun navigateToDestination(
        destination: String,
        args: Bundle = Bundle(),
        simpleNavOptions: SimpleNavOptions? = null,
        resultDestination: ResultDestination<*>? = null,
        replaceTop: Boolean = false,
        tag: String? = null
    ) {
        logger.debug {
            "navigate to: " + destination + ", args: " + args.formatArgs()
        }
        // Fails only when both targetController and uri are set; either one alone, neither, or a
        // null resultDestination passes.
        require(resultDestination?.targetController == null || resultDestination.uri == null) {
            "targetController and uri from resultDestination can not be not null both."
        }
        val requestCode = resultDestination?.requestCode
        // args is changed in place, so the caller's bundle gains these keys.
        if (requestCode != null) {
            args.putInt("key.requestCode", requestCode)
        }
        // Always written, and holds null when there is no result destination or it has no uri.
        args.putParcelable(
            "key.resultDestinationUri",
            resultDestination?.uri
        )
        // DestinationMapNavigator makes this target controller the new controller's target.
        val change = simpleControllerNavigator.navigate(
            destination = destination,
            args = args,
            simpleNavOptions = simpleNavOptions,
            targetController = resultDestination?.targetController,
            tag = tag
        )
        if (change != null) {
            // replaceTop swaps out the current top controller instead of stacking the new one
            // above it.
            if (replaceTop) {
                router.replaceTopController(change)
            } else {
                router.pushController(change)
            }
        } else {
            logger.error { "No target controller found for Uri: " + destination }
        }
    }

    /**
     * T has to be both a Controller and a ControllerResultListener, so only listening controllers
     * can be result targets.
     */
    data class ResultDestination<T>(
        val targetController: T?,
        val requestCode: Int?,
        val uri: Uri?
    ) where T : Controller, T : ControllerResultListener


    /**
     * Both callbacks default to doing nothing, so implementers override only what they need.
     */
    interface ControllerResultListener {
        fun onTargetController(controller: Controller) {}
        fun onResultBundle(bundle: Bundle) {}
    }

    data class DestinationArgs(
        val uri: Uri,
        val args: Bundle
    )

    /**
     * Renders keys as {key=value, ...} and recurses into nested bundles, so they print as
     * {outer={inner=1}}.
     */
    fun Bundle.formatArgs(): String {
        return this.keySet().joinToString(
            prefix = "{",
            postfix = "}"
        ) { key ->
            val value = this.get(key)
            val nestedBundle = value as? Bundle

            if (nestedBundle != null) {
                "$key=${nestedBundle.formatArgs()}"
            } else {
                "$key=$value"
            }
        }
    }

    companion object
}
