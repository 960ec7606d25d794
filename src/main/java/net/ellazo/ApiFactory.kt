package net.ellazo

import app.annotations.RenteRaListResponse
import app.annotations.GfPresenterContract
import app.otp5.OtpService
import fv.f_2
import fv.t_2
import pu.A_2
import pu.F_2
import pu.w
import unnamed.SsgHttpErrorJsonAdapterFactory
import java.lang.reflect.Type

object ApiFactory {

    /**
     * The OtpService instance comes from the retrofit object passed in, not from one built here.
     */
    fun createService(retrofit: t_2): OtpService =
        retrofit.b(OtpService::class.java)


    fun buildRetrofit(
        okHttpClient: A_2,
        baseEnvironmentUrl: w
    ): t_2 {
        return retrofit2.Retrofit.Builder()
            .g(okHttpClient)
            .a(GfPresenterContract)
            .b(RenteRaListResponse)
            .b(CloseAdapterFactory)
            .b(
                hv.a_2.g(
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
     * Matches only when the requested type is exactly Unit; any other type gets null from this
     * factory.
     */
    object CloseAdapterFactory : retrofit2.Converter.Factory() {
        override fun d(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: t_2
        ) =
            if (type == Unit::class.java) {
                CloseAdapter
            } else {
                null
            }

        object CloseAdapter : f_2<F_2, Unit> {
            /**
             * The value is closed without being read, because a Unit result has nothing to hand
             * back.
             */
            override fun a(value: F_2) {
                value.close()
            }
        }
    }
}
