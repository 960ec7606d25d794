/*
 * Resolves a destination string to a controller class by exact map lookup and builds the
 * controller by reflection. It wraps the controller in a RouterTransaction carrying the target
 * controller, tag and optional change handlers. An unknown destination yields null, which
 * ControllerNavigator logs as an error.
 */
package navigation2

import android.os.Bundle
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction

class DestinationMapNavigator(
    destinationMap: Map<String, Class<out Controller>>
) : SimpleControllerNavigator() {

    private val destinationMap: Map<String, Class<out Controller>>

    init {
        this.destinationMap = destinationMap
    }

    override fun navigate(
        destination: String,
        args: Bundle?,
        simpleNavOptions: SimpleNavOptions?,
        targetController: Controller?,
        tag: String?
    ): RouterTransaction? {
        // The lookup is exact, so a key that differs only by a trailing slash or a query string
        // misses.
        val targetClass = destinationMap[destination]
        if (targetClass != null) {
            return navigateToClass(
                clazz = targetClass,
                controller = targetController,
                args = args,
                navOptions = simpleNavOptions,
                tag = tag
            )
        }
        return null
    }

    fun navigateToClass(
        clazz: Class<out Controller>,
        controller: Controller?,
        args: Bundle?,
        navOptions: SimpleNavOptions?,
        tag: String?
    ): RouterTransaction {
        val newController = createController(clazz, args)
        // This runs even when controller is null, passing null through.
        newController.setTargetController(controller)
        val transaction = RouterTransaction.with(newController)
        transaction.tag(tag)
        // Each handler is set only when it is non-null; otherwise the transaction keeps its own
        // handler.
        if (navOptions != null) {
            val popChangeHandler = navOptions.popChangeHandler
            if (popChangeHandler != null) {
                transaction.popChangeHandler(popChangeHandler)
            }
            val pushChangeHandler = navOptions.pushChangeHandler
            if (pushChangeHandler != null) {
                transaction.pushChangeHandler(pushChangeHandler)
            }
        }
        return transaction
    }
}
