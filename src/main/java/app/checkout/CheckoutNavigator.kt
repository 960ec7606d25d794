/*
 * Opens the checkout screen for an order from a Conductor controller that also handles checkout
 * callbacks and results. The order id travels in the arguments, both transitions slide
 * horizontally, and the calling controller becomes the result destination.
 */
package app.checkout

import android.os.Bundle
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.Controller
import java.util.UUID
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator.ControllerResultListener
import navigation2.ControllerNavigator.ResultDestination
import navigation2.SimpleNavOptions

fun <T> T.openCheckout(orderId: UUID) where T : Controller, T : CheckoutCallbacks, T : ControllerResultListener {
	// Throws when the controller is not attached to an activity.
	requireNotNull(activity).requireSimpleNavController().navigateToDestination(
		destination = "app://checkout",
		args = Bundle().apply {
			putSerializable("key.orderId", orderId)
		},
		simpleNavOptions = SimpleNavOptions(
			pushChangeHandler = HorizontalChangeHandler(),
			popChangeHandler = HorizontalChangeHandler(),
		),
		resultDestination = ResultDestination(this, null, null),
		tag = "app://checkout",
	)
}
