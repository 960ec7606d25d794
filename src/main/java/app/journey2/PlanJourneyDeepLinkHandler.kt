/*
 * Turns a plan-journey deep link into a Conductor back stack. load checks the path and query
 * parameters. resolveSearch then resolves the origin, reverse-geocoding it when no address was
 * given, and builds a place search set. createBackStack puts a bottom navigation controller under
 * a journey controller opened at that search. The work is an RxJava Single inside a UriLoader
 * source, so geocoding and parsing failures surface as errors of that Single.
 */
package app.journey2

import android.net.Uri
import android.os.Bundle
import android.view.View
import app.coroutines.DispatcherSet
import app.nav.PlanJourneyNavDirection
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.velrilia.mobility.app.norretor.PlaceSearchSet
import com.velrilia.mobility.app.norretor.PlaceSelection
import com.velrilia.mobility.app.norretor.TravelCriteria
import com.velrilia.mobility.app.norretor.toPlanJourneyDetails
import io.reactivex.Single
import java.time.ZonedDateTime
import kotlinx.coroutines.rx2.rxSingle
import location.Address
import location.Geocoder2
import navigation2.SimpleControllerNavigator
import retry2.Result

internal class PlanJourneyDeepLinkHandler(
    private val simpleControllerNavigator: SimpleControllerNavigator,
    private val bottomNavigationFactory: BottomNavigationFactory,
    private val dispatcherProvider: DispatcherSet,
    private val geoCoder: Geocoder2
) : UriLoader<List<RouterTransaction>> {
    override fun load(uri: Uri): UriLoader.Source<List<RouterTransaction>>? {
        val fromAddress = uri.getQueryParameter("fromAddress")
        val fromLat = uri.getQueryParameter("fromLat")?.toDoubleOrNull()
        val fromLng = uri.getQueryParameter("fromLng")?.toDoubleOrNull()
        val toAddress = uri.getQueryParameter("toAddress")
        val toLat = uri.getQueryParameter("toLat")?.toDoubleOrNull()
        val toLng = uri.getQueryParameter("toLng")?.toDoubleOrNull()
        val departure = uri.getQueryParameter("departure")
        val arrival = uri.getQueryParameter("arrival")

        // Returns null for any other path, or when the destination lacks its address or either
        // coordinate; e.g. /plan/journey?toLat=1.0&toAddress=X yields null because toLng is
        // missing.
        return when (uri.path) {
            "/plan/journey" -> {
                if (toLat != null && toLng != null && toAddress != null) {
                    UriLoader.Source {
                        resolveSearch(fromLat, fromLng, fromAddress, this, toAddress, toLat, toLng, departure, arrival)
                    }
                } else {
                    null
                }
            }
            else -> null
        }
    }

    private fun resolveSearch(
        fromLat: Double?,
        fromLng: Double?,
        fromAddress: String?,
        planJourneyDeepLinkHandler: PlanJourneyDeepLinkHandler,
        toAddress: String,
        toLat: Double,
        toLng: Double,
        departure: String?,
        arrival: String?
    ): Single<List<RouterTransaction>> {
        // The message is built inside the lambda, so describeRequest only runs when debug logging
        // is enabled.
        dispatcher.debug { describeRequest(fromAddress, fromLat, fromLng, toAddress, toLat, toLng, departure, arrival) }
        // With both coordinates present, fromAddress is used as-is or, if absent, reverse-geocoded
        // on the default dispatcher; otherwise the origin is home and fromAddress is ignored, e.g.
        // fromLat=1.0 alone gives home.
        val originSingle = when {
            fromLat != null && fromLng != null -> {
                (fromAddress?.let { Single.just(it) }
                    ?: rxSingle(planJourneyDeepLinkHandler.dispatcherProvider.default) {
                        // extractAddress rethrows a failed geocode result, which becomes an error
                        // of the returned Single.
                        geoCoder.geocode(fromLat, fromLng)
                    }.map { it.extractAddress() })
                    .map {
                        createPlaceSelection(fromLat, fromLng, it)
                    }
            }

            else -> {
                Single.just(PlaceSelection.home)
            }
        }

        return originSingle.map {
            createSearchSet(toAddress, toLat, toLng, arrival, departure, it)
        }.map {
            planJourneyDeepLinkHandler.createBackStack(it)
        }
    }

    /**
     * Returns the back stack bottom first: the bottom navigation controller, then the journey
     * controller on top, each tagged, with fade transitions only on the journey one.
     */
    private fun PlanJourneyDeepLinkHandler.createBackStack(placeSearchSet: PlaceSearchSet): MutableList<RouterTransaction> {
        val bottomNavigationController = bottomNavigationFactory.create()
        // One-shot listener: after the first attach it opens the plan tab and removes itself, so
        // later re-attaches do not reopen it.
        bottomNavigationController.addLifecycleListener(object : Controller.LifecycleListener() {
            override fun postAttach(controller: Controller, view: View) {
                bottomNavigationController.openUri(Uri.parse("app://plan"), null, null, false)
                bottomNavigationController.removeLifecycleListener(this)
            }
        })
        val bundle = Bundle()
        bundle.putString("key.startNavRoute", PlanJourneyNavDirection(planJourneyDetails = placeSearchSet.toPlanJourneyDetails()).destination)
        val journeyTransaction =
            simpleControllerNavigator.navigate(
                "journey/plan/{planJourneyDetails}",
                bundle
            )
        val bottomNavigationTransaction =
            RouterTransaction.with(bottomNavigationController).tag("BottomNavigationController")
        // A null transaction from the navigator throws here, which fails the Single instead of
        // producing a partial stack.
        requireNotNull(journeyTransaction)
        return mutableListOf(
            bottomNavigationTransaction,
            RouterTransaction.with(journeyTransaction.controller).tag("JourneyController").pushChangeHandler(
                FadeChangeHandler()
            ).popChangeHandler(FadeChangeHandler())
        )
    }

    private fun createSearchSet(
        toAddress: String,
        toLat: Double,
        toLng: Double,
        arrival: String?,
        departure: String?,
        originPlace: PlaceSelection
    ): PlaceSearchSet {
        val destinationPlace = PlaceSelection("-1", PlaceSelection.Type.Place(), toAddress, toLat, toLng)
        // Arrival wins: if both arrival and departure are given, departure is ignored and the
        // search arrives at the arrival time.
        val travelCriteria =
            when {
                arrival != null -> TravelCriteria.ARRIVE_AT
                else -> TravelCriteria.DEPART_AT
            }

        val travelTime = when (travelCriteria) {
            // ZonedDateTime.parse expects ISO-8601 text with an offset, and malformed text throws
            // and fails the Single; a missing departure means now.
            TravelCriteria.DEPART_AT -> departure?.let { ZonedDateTime.parse(it) } ?: ZonedDateTime.now()
            TravelCriteria.ARRIVE_AT -> requireNotNull(arrival?.let { ZonedDateTime.parse(it) })
        }
        return PlaceSearchSet(
            originPlace,
            destinationPlace,
            travelTime,
            travelCriteria
        )
    }

    private fun createPlaceSelection(
        fromLat: Double,
        fromLng: Double,
        it: String
    ) = PlaceSelection("-2", PlaceSelection.Type.Place(), it, fromLat, fromLng)

    /**
     * A successful lookup without a summary yields an empty address string rather than an error.
     */
    private fun Result<Address>.extractAddress(): String {
        return when (this) {
            is Result.Success -> this.value.summary ?: ""
            is Result.Failure -> throw this.exception
        }
    }

    private fun describeRequest(
        fromAddress: String?,
        fromLat: Double?,
        fromLng: Double?,
        toAddress: String?,
        toLat: Double?,
        toLng: Double?,
        departure: String?,
        arrival: String?
    ) = "PlanJourneyDeepLinkHandler found fromAddress=$fromAddress, fromLat=$fromLat, fromLng=$fromLng, toAddress=$toAddress, " +
        "toLat=$toLat, toLng=$toLng, departure=$departure, arrival=$arrival"

    companion object
}
