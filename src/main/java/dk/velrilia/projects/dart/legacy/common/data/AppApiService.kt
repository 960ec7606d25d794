/*
 * Declares a single RxJava call that fetches the offers feed as a Single of SsgResponse wrapping
 * OfferResponseEntity.
 */
package dk.velrilia.projects.dart.legacy.common.data

import com.velrilia.ssg.retrofit2.SsgResponse

import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity

import io.reactivex.Single

import retrofit2.http.GET

interface AppApiService {

    @GET("/api-gateway/v1/api/feed/offers")
    fun getOffers(): Single<SsgResponse<OfferResponseEntity>>
}
