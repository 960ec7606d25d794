/*
 * Exposes ride-request tracking as a Completable that ends with no value or fails.
 */
package com.velrilia.backendutils

import com.velrilia.backendutils.data.entity.UberRideRequestEntity
import io.reactivex.Completable
import retrofit2.http.Body

interface BackendUtilsService {
    fun trackUberRideRequest(@Body uberRideRequestEntity: UberRideRequestEntity): Completable
}
