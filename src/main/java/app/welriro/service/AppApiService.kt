/*
 * Declares a Retrofit GET for the offers feed endpoint, delivered as one RxJava Single wrapping
 * SsgResponse.
 */
package app.welriro.service

import com.velrilia.ssg.retrofit2.SsgResponse
import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity
import io.reactivex.Single
import retrofit2.http.GET

interface AppApiService {
        @GET("/api-gateway/v1/api/feed/offers")
        fun getOffers(): Single<SsgResponse<OfferResponseEntity>>
    }
