package app.launch

import kotlinx.coroutines.Dispatchers
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.journey.display.StopSelection
import app.norretor.stop.StopService
import app.transit5.Stop
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import kotlinx.coroutines.rx2.rxObservable
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class StopDetailsDeepLinkHandler(
        private val bottomNavigationFactory: BottomNavigationFactory,
        private val stopService: StopService
) : UriLoader<List<RouterTransaction>> {

    override fun load(uri: Uri): UriLoader.Source<List<RouterTransaction>>? {
        val stopId = parseStopId(uri)
        // loadStopDetails is called only inside the Source lambda, so load itself does no I/O.
        return stopId?.let { id -> UriLoader.Source { loadStopDetails(id) } }
    }

    private fun loadStopDetails(stopId: String): Single<List<RouterTransaction>> {
        // rxObservable bridges the suspending selectStop call into Rx. Unconfined runs the
        // coroutine on the subscribing thread, which subscribeOn below makes an io thread.
        return rxObservable(Dispatchers.Unconfined) {
            val uniqueId = Stop.UniqueStopId("legacy", stopId)
            // Each non-success result is turned into a thrown exception, so every failure reaches
            // onErrorReturn. For example, NetworkError becomes IOException("network") and produces
            // the fallback backstack.
            when (val result = stopService.selectStop(uniqueId)) {
                is StopService.StopResult.Success -> send(result.stop)
                StopService.StopError.NetworkError -> throw IOException("network")
                StopService.StopError.ApiError -> throw IOException("api")
                is StopService.StopError.Other -> throw result.throwable ?: Exception("other")
                StopService.StopResult.StopResultStatus.StopNotFound -> throw Exception("stop not found")
            }
        }
            .firstOrError()
                .subscribeOn(Schedulers.io())
                .map { buildBackstack(it) }
                .onErrorReturn { error ->
                    ErrorLoggerHolder.getLogger().error(error) { "StopDetailsDeepLinkHandler error occurred while trying to create backstack for stopId=$stopId"  }
                    // The fallback still lands on the plan screen, but opens it without stop
                    // arguments.
                    val bottomNavigationController = bottomNavigationFactory.create()
                    // openUri is deferred until the controller is attached with a view. The
                    // listener removes itself, so only the first attach opens the uri.
                    bottomNavigationController.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
                        override fun postAttach(controller: Controller, view: View) {
                            val uri = Uri.parse("app://plan")
                            bottomNavigationController.openUri(uri, null, null, false)
                            bottomNavigationController.removeLifecycleListener(this)
                        }
                    })
                    listOf(RouterTransaction.with(bottomNavigationController).tag("BottomNavigationController"))
                }
    }

    /**
     * Produces a one-entry list holding the bottom navigation root, tagged the same as the
     * fallback.
     */
    private fun buildBackstack(stop: Stop) : List<RouterTransaction> {
        val bottomNavigationController = bottomNavigationFactory.create()
        bottomNavigationController.addLifecycleListener(object : com.bluelinelabs.conductor.Controller.LifecycleListener() {
            override fun postAttach(controller: Controller, view: View) {
                val uri = Uri.parse("app://plan")
                val args = Bundle()
                // The stop's unique id and coordinates travel as a StopSelection parcelable in the
                // arguments bundle.
                args.putParcelable("MapController.key.stop", StopSelection(stop.uniqueId, stop.location.latitude, stop.location.longitude))
                bottomNavigationController.openUri(uri, args, null, false)
                bottomNavigationController.removeLifecycleListener(this)
            }
        })
        val list = ArrayList<RouterTransaction>()
        // RouterTransaction.Companion.with is the same factory as RouterTransaction.with.
        val transactionFactory = com.bluelinelabs.conductor.RouterTransaction.Companion
        val transaction = transactionFactory.with(bottomNavigationController)
        val newEntry = transaction.tag("BottomNavigationController")

        list.add(newEntry)
        return list
    }

    companion object StopDetailsCompanion {
        // Returns the stopId query parameter of a timetable deep link, or null for any other uri.
        private fun parseStopId(uri: Uri?): String? {
            val stopId = uri?.getQueryParameter("stopId")
            // Both conditions must hold, and a null uri fails both. Example:
            // /plan/stops/timetable?stopId=42 gives "42", while /plan/stops?stopId=42 or a
            // timetable path with no stopId gives null.
            return if (uri?.getPath() == "/plan/stops/timetable" && stopId != null) {
                stopId
            } else null
        }
    }
}
