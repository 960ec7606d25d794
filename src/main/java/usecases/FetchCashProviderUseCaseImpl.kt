/*
 * Resolves a hosted cash payment URL in two steps. It first reads the current location with high
 * accuracy inside a coroutine, then passes that location's coordinates to the cash payment
 * provider API. A missing location is carried as an empty Optional, so the request goes out with
 * null coordinates. Responses and request failures are mapped to Success or Error values, while a
 * failure in the location step still fails the Single.
 */
package usecases

import dk.velrilia.projects.dart.legacy.feature.payment.paynearme.data.CashPaymentProviderApi
import kotlinx.coroutines.rx2.rxSingle
import com.velrilia.ssg.retrofit2.SsgResponse
import app.coroutines.DispatcherSet
import dk.velrilia.projects.dart.legacy.feature.payment.paynearme.data.dto.CashPaymentProviderDTO
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers
import app.location2.Location2 as Location
import app.location2.LocationProvider
import app.location2.LocationProvider.Priority
import app.location2.locationOrNull
import com.gojuno.koptional.Optional
import cashresults.CashProviderResult

class FetchCashProviderUseCaseImpl(
    private val locationProvider: LocationProvider,
    private val cashPaymentProviderApi: CashPaymentProviderApi,
    private val dispatchers: DispatcherSet,
) : FetchCashProviderUseCase {

    override fun invoke(): Single<CashProviderResult> {
        return fetchLocation()
            .flatMap { fetchCashProvider(it) }
    }

    /**
     * rxSingle runs the suspending lookup on the default dispatcher and emits its outcome once;
     * the Optional wrapper is needed because an RxJava 2 Single cannot emit null.
     */
    fun fetchLocation(): Single<Optional<Location>> = rxSingle(dispatchers.default) {
        val result = locationProvider.currentLocation(Priority.PRIORITY_HIGH_ACCURACY)
        val location: Location? = result.locationOrNull()
        Optional.toOptional(location)
    }

    /**
     * The API call runs on the io scheduler, and both its responses and its errors are converted
     * into CashProviderResult values.
     */
    private fun fetchCashProvider(it: Optional<Location>): SingleSource<CashProviderResult> {
        val location: Location? = it.toNullable()
        return cashPaymentProviderApi
            .cashPaymentProviderUrl(
                lat = location?.latitude,
                lng = location?.longitude
            )
            .subscribeOn(Schedulers.io())
            .map { mapResponse(it) }
            .onErrorReturn { toConnectionError(it) }
    }

    private fun mapResponse(ssgResponse: SsgResponse<CashPaymentProviderDTO>): CashProviderResult {
        // Only status 200 counts; any other status, such as 204 or 500, maps to the same message
        // used for transport failures.
        return if (ssgResponse.response.code() == 200) {
            val url: String? = ssgResponse.response.body()?.hostedPaymentUrl
            // A 200 with no body, or a body without hostedPaymentUrl, gives the "No URL found"
            // error.
            if (url != null) {
                CashProviderResult.Success(url)
            } else {
                CashProviderResult.Error("No URL found")
            }
        } else {
            CashProviderResult.Error("Could not connect to the service")
        }
    }

    /**
     * Errors from the provider request, such as an IOException, end as this value, so the Single
     * succeeds; errors from fetchLocation are not caught here and still fail the Single.
     */
    private fun toConnectionError(
        it: Throwable,
    ): CashProviderResult =
        CashProviderResult.Error("Could not connect to the service")
}
