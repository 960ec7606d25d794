/*
 * Declares one call that yields the offer feed as a Single of SsgResponse.
 */
package app.welriro.service

import com.velrilia.ssg.retrofit2.SsgResponse
import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity
import io.reactivex.Single

interface OffersApi {
        fun fetchOffers(): Single<SsgResponse<OfferResponseEntity>>
    }
