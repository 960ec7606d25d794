/*
 * Builds Retrofit implementations of two service interfaces from a caller-supplied Retrofit
 * instance, creating a new proxy on each call.
 */
package app.api

import api3.AppInstanceService
import api3.SignOutService
import retrofit2.Retrofit

object ServiceFactory {
    fun createAuthApi(retrofit : Retrofit): AppInstanceService {
        return retrofit.create(AppInstanceService::class.java)
    }
    fun createBillingApi(retrofit: Retrofit): SignOutService {
        return retrofit.create(SignOutService::class.java)
    }

}
