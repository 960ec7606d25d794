/*
 * Watches a stream of integer error codes while a router is attached and, for each code in the
 * blocking set, pushes a BlockedAccountController onto that router on the main thread. The
 * subscription is made in onRouterAttached and disposed in onRouterDetached, so codes emitted
 * while detached are not acted on. A check of the top backstack tag keeps repeated codes from
 * stacking several copies of the screen.
 */
package accountcheck

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lifecycle.RouterListener

/**
 * Router listener that opens [BlockedAccountController] when the error code stream reports
 * a blocking error code.
 */
class BlockedAccountChecker(
    private val errorCodeStream: Observable<Int>
) : RouterListener {
    private val disposables = CompositeDisposable()

    override fun onRouterAttached(router: Router) {
        errorCodeStream
            .filter(::isBlockingErrorCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { errorCode ->
                    onErrorCode(router, errorCode)
                },
                { error ->
                    onStreamError(error)
                }
            ).also {
                disposables.add(it)
            }
    }

    override fun onRouterDetached(router: Router) {
        // clear disposes the subscription but leaves the composite usable, so a later attach can
        // add a new one.
        disposables.clear()
    }

    private fun onErrorCode(router: Router, errorCode: Int) {
        // Example: 200406 gives true and 200403 gives false; the flag picks the reset-PIN mode of
        // the screen.
        val showResetPin = errorCode in listOf(200406, 200405)
        // Skipping when the top tag already matches stops a burst of blocking codes from pushing
        // duplicates.
        if(!isBlockedControllerOnTop(router)) {
            reactLogger.debug { "Intercepted error: $errorCode, Launching BlockedAccountController.." }
            router.pushController(
                RouterTransaction
                    .with(BlockedAccountController(showResetPin))
                    .pushChangeHandler(VerticalChangeHandler())
                    .popChangeHandler(VerticalChangeHandler())
                    .tag(BlockedAccountController.TAG)
            )
        }
    }

    private fun onStreamError(throwable: Throwable) {
        reactLogger.error(throwable) { "BlockedAccountChecker show blocked account stream onError." }
    }

    /**
     * Only the last backstack entry is checked, so a blocked screen lower in the stack does not
     * count as on top.
     */
    private fun isBlockedControllerOnTop(contentRouter: Router): Boolean {
        return !contentRouter.backstack.isNullOrEmpty()
                && contentRouter.backstack[contentRouter.backstack.size - 1].tag() == BlockedAccountController.TAG
    }

    private companion object {
        fun isBlockingErrorCode(errorCode: Int) = errorCode in listOf(
            200403,
            200406,
            200402,
            200405
        )
    }
}
