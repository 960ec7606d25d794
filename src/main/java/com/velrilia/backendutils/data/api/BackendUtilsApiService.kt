/*
 * Posts a ride-request entity as an analytics event. The Completable ignores any response body and
 * signals only success or failure.
 */
package com.velrilia.backendutils.data.api

import com.velrilia.backendutils.data.entity.UberRideRequestEntity
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface BackendUtilsApiService {
    @POST("/api-gateway/v1/api/utils/app/analytics/events/uber/rideChosen")
    fun trackUberRideRequest(@Body uberRideRequestEntity: UberRideRequestEntity): Completable
}
