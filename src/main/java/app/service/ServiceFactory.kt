/*
 * Builds the EmailOtpApi implementation from the given Retrofit instance using create.
 */
package app.service

import app.email.api.EmailOtpApi
import retrofit2.Retrofit

object ServiceFactory {
    fun createService(retrofit: Retrofit): EmailOtpApi {
        return retrofit.create(EmailOtpApi::class.java)
    }
}
