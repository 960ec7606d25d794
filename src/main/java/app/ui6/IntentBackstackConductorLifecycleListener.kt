/*
 * On each router attach, it works out the initial Conductor backstack from the activity's intent.
 * A non-launcher intent goes through the dynamic deeplink SDK, and the result is matched against
 * an app handler and a set of URI loaders. The matching loader's backstack, or the initial app
 * backstack, is applied to the router, with a splash controller shown meanwhile unless one is
 * already on top. When no handler matches and the router already holds a non-splash root, that
 * root is kept. Errors or a 35-second timeout fall back to a single bottom navigation controller.
 * Afterwards, attach and detach are forwarded to the other listeners in the set.
 */
package app.ui6

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.gojuno.koptional.toOptional
import app.deeplink.DeeplinkHandler
import app.deeplink.DeeplinkHandler.DeeplinkResult
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.rxSingle
import lifecycle.RouterListener
import app.tracking.Tracker
import app.tracking.TrackingParameter
import java.util.concurrent.TimeUnit

class IntentBackstackConductorLifecycleListener(
    private val conductorLifecycleListeners: Set<RouterListener>,
    private val initialAppBackstackProvider: ItemListSource,
    private val bottomNavigationFactory: BottomNavigationFactory,
    private val splashScreenFactory: com.google.common.base.Optional<ControllerSource>,
    private val deepLinkSdk: Lazy<DeeplinkHandler>,
    private val analyticsTracker: Tracker,
    private val appDeepLinkHandler: BackstackProvider<List<RouterTransaction>>,
    private val deepLinkHandlers: Set<UriLoader<List<RouterTransaction>>>
) :
    RouterListener {

    private val disposables = CompositeDisposable()
    /**
     * Assigned from outside before attach; null means no deeplink is attempted.
     */
    var intent: Intent? = null

    /**
     * Compares the class of the router's last backstack entry with a freshly created splash
     * controller. It is false when there is no splash factory or the backstack is empty.
     */
    private fun isSameRootType(router: Router): Boolean {
        val splashScreenRootController = splashScreenFactory.orNull()?.controller()
        val routerControllerTransactionRootController = router.backstack.lastOrNull()?.controller

        return splashScreenRootController != null &&
                routerControllerTransactionRootController != null &&
                routerControllerTransactionRootController::class.java == splashScreenRootController::class.java
    }

    private fun determineBackstack(
        router: Router,
        optionalDeepLinkHandler: Optional<UriLoader.Source<List<RouterTransaction>>>
    ): Single<List<RouterTransaction>> {
        val isSameRootType = isSameRootType(router)
        val deeplinkBackstackStream: Single<List<RouterTransaction>>
        var launchSplash = false
        // Three outcomes follow. A handler gives its backstack. Without one, an existing
        // non-splash root is kept and rebound, and an empty list is returned. Otherwise the
        // initial app backstack is used.
        val deepLinkHandler = optionalDeepLinkHandler.b()
        if (deepLinkHandler != null) {
            deeplinkBackstackStream = deepLinkHandler.get()
            launchSplash = !isSameRootType
        } else {
            if (router.hasRootController() && !isSameRootType) {
                router.rebindIfNeeded()
                ConductorLogger.logger.debug { "IntentBackstackConductorScopedLifecycle determineBackstackWhenReady init empty. Not manipulating backstack." }
                deeplinkBackstackStream = Single.just(emptyList())
            } else {
                deeplinkBackstackStream = initialAppBackstackProvider.get()
                launchSplash = !isSameRootType
            }
        }
        ConductorLogger.logger.debug { "launchSplash: $launchSplash" }
        // The splash is set synchronously, before the returned Single is subscribed, so it shows
        // while the real backstack loads.
        if (launchSplash) {
            splashScreenFactory.orNull()?.let { splashControllerFactory ->
                router.setBackstack(
                    listOf(RouterTransaction.with(splashControllerFactory.controller())),
                    null
                )
            }
        }

        return deeplinkBackstackStream
    }

    private fun applyDeeplinkBackstack(
        router: Router,
        backstack: List<RouterTransaction>
    ) {
        ConductorLogger.logger.debug { describeBackstack(backstack) }
        // An empty list, as from the keep-existing-root case, leaves the router untouched.
        if (backstack.isNotEmpty()) {
            router.setBackstack(backstack, null)
        }
        // Excluding this listener stops its own onRouterAttached from being called again if the
        // set contains it.
        conductorLifecycleListeners
            .filter { it != this }
            .forEach { lifecycleListener ->
                lifecycleListener.onRouterAttached(router)
            }
    }

    private fun describeBackstack(backstack: List<RouterTransaction>): String {
        val currentThread = Thread.currentThread()
        return "Thread: $currentThread, IntentBackstackConductorScopedLifecycle deeplink backstack" +
                "stream with routerTransactions=${backstack.map { it.controller.toString() }
                    .fold("") { p, n -> "$p$n|" }} - IntentBackstackConductorScopedLifecycle=$this, threadCurrent=${Thread.currentThread()}"
    }

    private fun trackDeeplink(uri: Uri, isHandled: Boolean) {
        val params = listOf(
            TrackingParameter.FACTORY.createTextParameter("deeplinkUri", uri.toString()),
            TrackingParameter.FACTORY.createTextParameter(
                "validUri",
                isHandled.toString()
            )
        )
        analyticsTracker.trackEventWithParameters("DeepLinkReceived", params)
    }

    /**
     * Also reached on timeout, since timeout signals a TimeoutException.
     */
    private fun fallbackOnError(throwable: Throwable): List<RouterTransaction> {
        ConductorLogger.logger.error(throwable) { "IntentBackstackConductorScopedLifecycle deeplink backstack" +
                "stream error, defaulting to no deeplink backstack." }
        return listOf(
            RouterTransaction.with(bottomNavigationFactory.create())
                .tag("BottomNavigationController")
        )
    }

    private fun resolveInitialDeeplink(
        intent: Intent?,
        activity: Activity
    ): Single<Optional<UriLoader.Source<List<RouterTransaction>>>> {
        // Launcher intents and a null intent skip deeplink lookup entirely.
        return if (intent != null && !isLauncherIntent(intent)) {
            getDeeplink(intent)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    resolveDeeplink(intent, it)
                }
        } else {
            Single.just(None)
        }
    }

    private fun resolveDeeplink(
        intent: Intent,
        optionalDeepLinkUri: Optional<Uri>
    ): Optional<UriLoader.Source<List<RouterTransaction>>> {
        val origUri = intent.data

        // Priority: the SDK-resolved URI first, then the intent's own data, else no handler.
        val optionalDeeplinkBackstackHandler = when {
            // if we got the uri from the sdk, look up its handler first
            optionalDeepLinkUri is Some -> {
                optionalDeepLinkUri.value.findUriHandler().apply {
                    ConductorLogger.logger.debug {
                        "IntentBackstackConductorLifecycleListener found dynamic link " +
                                "Handler=${this} for uri=$optionalDeepLinkUri"
                    }
                }.toOptional()
            }
            origUri != null -> {
                origUri.findUriHandler().apply {
                    ConductorLogger.logger.debug {
                        "IntentBackstackConductorLifecycleListener found uriHandler" +
                                "=${this} for uri=$origUri"
                    }
                }.toOptional()
            }
            else -> {
                ConductorLogger.logger.error {
                    "IntentBackstackConductorLifecycleListener getNavigationalBackstack unsupported intent passed in. defaulting to initial backstack."
                }

                None
            }
        }
        val isHandled = (optionalDeeplinkBackstackHandler is Some)
        // Clearing the data means a later attach with the same intent finds no URI in it. origUri
        // was captured beforehand, so tracking still has it.
        if (isHandled) {
            intent.data = null
        }

        (optionalDeepLinkUri.b() ?: origUri)?.let {
            trackDeeplink(it, isHandled)
        }

        return optionalDeeplinkBackstackHandler
    }

    private fun Uri.findUriHandler(): UriLoader.Source<List<RouterTransaction>>? {
        val appSourceHandler = appDeepLinkHandler.createSource(this)
        // The app handler wins. Otherwise load is called on every loader in the set, and the first
        // non-null source is used.
        return appSourceHandler ?: deepLinkHandlers.mapNotNull { it.load(this) }.firstOrNull()
    }

    private fun getDeeplink(intent: Intent): Single<Optional<Uri>> =
        rxSingle {
            val deeplinkHandler = deepLinkSdk.get()

            // The Lazy may yield null when dynamic deeplinking is not configured; that becomes
            // None.
            if (deeplinkHandler == null) {
                ConductorLogger.logger.info { "Dynamic Deeplinking not configured for this environment." }
                None
            } else {
                // Suspends until the SDK is ready before handing it the intent.
                deeplinkHandler.awaitReady()
                when (val result = deeplinkHandler.handleIntent(intent)) {
                    is DeeplinkResult.Success -> {
                        ConductorLogger.logger.info { "Deep link extraction successful: ${result.deeplink}" }
                        result.deeplink.toOptional()
                    }
                    is DeeplinkResult.Failure -> {
                        ConductorLogger.logger.info(result.reason) { "Deep link extraction failed." }
                        None
                    }
                }
            }
        }

    /**
     * Flags must equal FLAG_ACTIVITY_NEW_TASK exactly. A launcher intent carrying any extra flag
     * is treated as a possible deeplink.
     */
    private fun isLauncherIntent(intent: Intent) =
        Intent.ACTION_MAIN == intent.action &&
                intent.categories != null &&
                intent.categories.size == 1 &&
                intent.categories.contains(Intent.CATEGORY_LAUNCHER) &&
                intent.flags == Intent.FLAG_ACTIVITY_NEW_TASK &&
                intent.data == null

    override fun onRouterAttached(router: Router) {
        // Disposes any pending resolution from an earlier attach, so only the latest one applies a
        // backstack.
        disposables.clear()
        disposables.add(
            resolveInitialDeeplink(intent, requireNotNull(router.activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap { optionalDeeplinkBackstackHandler ->
                    determineBackstack(router, optionalDeeplinkBackstackHandler)
                }
                .timeout(35, TimeUnit.SECONDS)
                .onErrorReturn { throwable ->
                    fallbackOnError(throwable)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { backstack ->
                    applyDeeplinkBackstack(router, backstack)
                }
        )
    }

    override fun onRouterDetached(router: Router) {
        // Stops any in-flight resolution so it cannot touch a detached router.
        disposables.clear()
        conductorLifecycleListeners
            .filter { it != this }
            .forEach { lifecycleListener ->
                lifecycleListener.onRouterDetached(router)
            }
    }

}
