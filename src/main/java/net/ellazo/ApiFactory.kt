/*
 * Builds the Retrofit instance that the OTP API uses, and creates the OtpService from a Retrofit
 * passed in. buildRetrofit hands the builder the OkHttp client, EitherNet's ApiResult call adapter
 * and converter factories, a Unit-body converter factory, a Moshi converter carrying
 * SsgHttpErrorJsonAdapterFactory, and the base environment URL, in that order.
 */
package net.ellazo

import com.slack.eithernet.ApiResultConverterFactory
import com.slack.eithernet.ApiResultCallAdapterFactory
import app.otp5.OtpService
import retrofit2.Converter
import retrofit2.Retrofit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.HttpUrl
import retrofit2.converter.moshi.MoshiConverterFactory
import unnamed.SsgHttpErrorJsonAdapterFactory
import java.lang.reflect.Type

object ApiFactory {

    fun createService(retrofit: Retrofit): OtpService =
        retrofit.b(OtpService::class.java)


    fun buildRetrofit(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl
    ): Retrofit {
        return retrofit2.Retrofit.Builder()
            .g(okHttpClient)
            .a(ApiResultCallAdapterFactory)
            .b(ApiResultConverterFactory)
            .b(CloseAdapterFactory)
            .b(
                MoshiConverterFactory.g(
                    com.squareup.moshi.Moshi.Builder()
                        .c(
                            SsgHttpErrorJsonAdapterFactory,
                        )
                        .d()
                )
            )
            .d(baseEnvironmentUrl)
            .e()
    }

    /**
     * Handles only responses declared as Unit: for that type it returns the shared CloseAdapter,
     * and for any other type it returns null.
     */
    object CloseAdapterFactory : retrofit2.Converter.Factory() {
        override fun d(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ) =
            if (type == Unit::class.java) {
                CloseAdapter
            } else {
                null
            }

        object CloseAdapter : Converter<ResponseBody, Unit> {
            override fun a(value: ResponseBody) {
                // Nothing is read from the body; closing it releases the underlying OkHttp
                // response resources, and the result is Unit.
                value.close()
            }
        }
    }
}
