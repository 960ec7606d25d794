/*
 * Checks the app's version status each time a router attaches and shows an update dialog when
 * needed. The blocking checkVersionSync call runs on the io scheduler, its result is cached in
 * versionInfo, and routing happens on the main thread. The cache is filled only on success, so a
 * failed check is retried on the next attach and a successful one is reused without going to the
 * network. Detaching clears the subscription, which drops any check still in flight.
 */
package app.update

import app.resources.ResourceIds
import com.bluelinelabs.conductor.Router
import com.velrilia.ssg.appversion.AppVersion
import com.velrilia.ssg.appversion.VersionInfo
import com.velrilia.ssg.retrofit2.SsgHttpException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import timber.log.Timber as Logger
import lifecycle.RouterListener

class VersionCheckPresenter(
    private val appVersion: AppVersion
) : RouterListener {

    private val disposables = CompositeDisposable()
    /**
     * Written from the io thread in doOnSuccess and read on the next attach.
     */
    private var versionInfo: VersionInfo? = null

    override fun onRouterAttached(router: Router) {
        // The cached result wins; the network check only runs when nothing is cached yet.
        disposables.add(
            Observable.concat(cachedVersionInfo().toObservable(), fetchVersionInfoSingle().toObservable())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { info -> routeByVersion(router, info) },
                    { e -> logVersionCheckError(e) }
                )
        )
    }

    private fun logVersionCheckError(e: Throwable) {
        if (e is IOException) {
            // Do not log IOExceptions here. This is the most generic type of exception for a network error.
        } else {
            Logger.i(e, "AppVersion check failed.")
        }
    }

    private fun routeByVersion(router: Router, versionInfo: VersionInfo) {
        Logger.d("VersionInfo: %s", versionInfo)
        // DEPRECATED builds a dismissible dialog, while OUTDATED and INVALID pass false, so
        // neither button closes it.
        when (versionInfo.versionStatus) {
            VersionInfo.VersionStatus.DEPRECATED -> {
                UpdateRequiredDialog(
                    ResourceIds.versionDialogHeader,
                    ResourceIds.versionDeprecatedMessage,
                    ResourceIds.versionDialogButton,
                    true
                ).show(router)
            }
            VersionInfo.VersionStatus.OUTDATED, VersionInfo.VersionStatus.INVALID -> {
                UpdateRequiredDialog(
                    ResourceIds.versionDialogHeader,
                    ResourceIds.versionOutdatedMessage,
                    ResourceIds.versionDialogButton,
                    false
                ).show(router)
            }
            VersionInfo.VersionStatus.ACTIVE -> {
                // Ignore this state
            }
        }
    }

    /**
     * Anything thrown here reaches the subscriber's error handler, where IOException is dropped
     * and other errors are logged.
     */
    @Throws(SsgHttpException::class, IOException::class)
    private fun fetchVersionInfo(): VersionInfo {
        return appVersion.checkVersionSync()
    }

    override fun onRouterDetached(router: Router) {
        // clear() rather than dispose() keeps the container usable, so the next onRouterAttached
        // can add a new subscription.
        disposables.clear()
    }

    /**
     * An empty Maybe completes without a value, which lets the concat move on to the network
     * fetch.
     */
    private fun cachedVersionInfo(): Maybe<VersionInfo> {
        val cached = versionInfo
        return if (cached == null) {
            Maybe.empty()
        } else {
            Maybe.just(cached)
        }
    }

    private fun fetchVersionInfoSingle(): Single<VersionInfo> {
        return Single
            .fromCallable(::fetchVersionInfo)
            .subscribeOn(Schedulers.io())
            .doOnSuccess({ versionInfo = it })
    }
}
