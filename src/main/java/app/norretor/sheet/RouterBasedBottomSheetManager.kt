/*
 * Shows bottom-sheet content by hosting Controllers in a child Router of the host, bound to the
 * sheet container. attachContent makes the content the router's root and suspends until a change
 * listener sees a push completing to that exact controller. The wait gives up after 2000 ms, and
 * the caller then continues as if the change had finished. clearSheetContent empties the same
 * router with no transition.
 */
package app.norretor.sheet

import android.view.ViewGroup
import app.coroutines.currentTraceId
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.internal.NoOpControllerChangeHandler
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import ui.peek.BottomSheetManager

class RouterBasedBottomSheetManager(
	private val bottomSheetContainer: ViewGroup,
	private val host: Controller,
) : BottomSheetManager<Controller>(bottomSheetContainer) {

	/**
	 * All sheet content lives in this child router, keyed to the container and a fixed tag.
	 */
	private val router: Router = host.getChildRouter(bottomSheetContainer, "ROUTER_MAP_BOTTOM_SHEET_MANAGER")

	override suspend fun attachContent(content: Controller) {
		// The top backstack entry counts as the current root, so re-attaching the same instance
		// skips both the push and the wait.
		val currentRoot = router.backstack.lastOrNull()?.controller
		if (currentRoot == content) {
			logger.debug { rootAlreadySetMessage(content) }
		} else {
			try {
				// The 2000 ms bound stops a change whose callback never fires from hanging the
				// caller. The timeout is caught below and treated as completion.
				withTimeout(timeMillis = 2000) {
					suspendCancellableCoroutine { continuation ->
						val traceId = continuation.context.currentTraceId()
						// This ensures the continuation is resumed at most once, even if later
						// matching changes complete.
						var isResumed = false
						val listener = object : ControllerChangeListener {

							override fun onChangeStarted(
								to: Controller?,
								from: Controller?,
								isPush: Boolean,
								container: ViewGroup,
								handler: ControllerChangeHandler,
							) {
								logger.debug {
									"$traceId:: Route change started.\n  to: $to (instanceId: ${to?.instanceId}),\n  from: $from (instanceId: ${from?.instanceId})"
								}
							}

							override fun onChangeCompleted(
								to: Controller?,
								from: Controller?,
								isPush: Boolean,
								container: ViewGroup,
								handler: ControllerChangeHandler,
							) {
								// Only a push that lands on this content resumes the wait. Pops,
								// pushes of other controllers and repeats after resuming are just
								// logged.
								if (!isResumed && isPush && to == content) {
									isResumed = true
									logger.debug {
										"$traceId:: Route change complete.\n  to: $to (instanceId: ${to?.instanceId}),\n  from: $from (instanceId: ${from?.instanceId})"
									}

									// The listener detaches itself before resuming so it does not
									// outlive this call.
									router.removeChangeListener(this)
									continuation.resume(Unit)
								} else {
									logger.debug {
										"Route change complete disregarded. isResumed=$isResumed, isPush=$isPush, to: $to (instanceId: ${to?.instanceId}),\n  from: $from (instanceId: ${from?.instanceId})"
									}
								}
							}
						}
						// On cancellation, including the timeout, the listener is detached so it
						// stops receiving later changes.
						continuation.invokeOnCancellation { ex ->
							logger.debug(ex) { "$traceId:: setting router root CANCELLED" }
							router.removeChangeListener(listener)
						}
						logger.debug { "$traceId:: setting router root: $content" }

						// The listener is registered before setRoot so a completion reported
						// during setRoot is not missed.
						router.addChangeListener(listener)
						// setRoot replaces the whole backstack with the content, and completion is
						// reported through onChangeCompleted.
						router.setRoot(RouterTransaction.with(content))
					}
				}
			} catch (ex: TimeoutCancellationException) {
				// We can recover from this by continuing. This was most likely caused by a no-op router root change operation.
				logger.debug(ex) { timeoutMessage() }
			}
		}
	}

	/**
	 * Clears the router's backstack.
	 */
	override fun clearSheetContent() {
		logger.debug { clearingBackstackMessage() }
		// An empty backstack with a no-op handler removes all content without animation. Any
		// exception is logged as a warning and swallowed, so clearing never throws.
		try {
			router.setBackstack(listOf(), NoOpControllerChangeHandler())
		} catch (ex: Exception) {
			logger.warn(ex) { notAttachedMessage() }
		}
	}

	/**
	 * These helpers build the log text lazily inside the logger lambdas.
	 */
	private fun timeoutMessage() = "Awaiting router content change timed out, likely because" +
		" the requested change was a no-op and change-listener callback wasn't invoked."

	private fun clearingBackstackMessage() = "clearing router backstack size: (${router.backstack.size})"
	private fun rootAlreadySetMessage(content: Controller) = "skipping setting router root (already set): $content"
	private fun notAttachedMessage() = "View container was not attached to router when asked to clear setBackstack"

}
