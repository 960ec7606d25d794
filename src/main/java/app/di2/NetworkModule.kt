package app.di2

import app.norretor.place.PlaceAdapterFactory
import app.norretor.place.PlaceApi
import com.velrilia.app.base.utils.HexColorAdapter
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import push.priority.Priority
import java.util.Date

object NetworkModule {

    fun provideMoshi(): sd.t_2 {
        return com.squareup.moshi.Moshi
            .Builder()
            .c(PlaceAdapterFactory())
            .a(HexColorAdapter())
            .b(Date::class.java, td.d_2().nullSafe())
            .b(
                Priority::class.java,
                td.a_2.a(Priority::class.java).d(Priority.UNKNOWN)
            )
            .d()
    }

    fun providePlaceApi(retrofit: fv.t_2): PlaceApi {
        return retrofit.b(PlaceApi::class.java)
    }

    fun provideRetrofit(
        okHttpClient: pu.A_2,
        baseUrl: pu.w,
        moshi: sd.t_2
    ): fv.t_2 {
        return retrofit2.Retrofit.Builder()
            .d(baseUrl)
            .g(okHttpClient)
            .b(hv.a_2.g(moshi))
            .a(SsgRxJava2CallAdapterFactory.create())
            .e()
    }
}
