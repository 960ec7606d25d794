/*
 * Implements OffersApi by handing fetchOffers straight to AppApiService.getOffers, with no
 * mapping, caching or error handling.
 */
package app.welriro.service

import com.velrilia.ssg.retrofit2.SsgResponse
import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity
import io.reactivex.Single

class OffersApiImpl(
        private val appApiService: AppApiService
    ) : OffersApi {

        override fun fetchOffers(): Single<SsgResponse<OfferResponseEntity>> = appApiService.getOffers()
    }
