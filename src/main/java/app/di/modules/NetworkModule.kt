/*
 * Wires the networking stack: Retrofit instances built over given OkHttp clients and a base URL,
 * Retrofit-generated API interfaces, cached OkHttp clients, and a DataStore-backed map filter
 * store. Data flows from a Moshi mapper and an OkHttpClient into a Retrofit, whose create calls
 * yield the APIs. One Retrofit uses the RxJava2 call adapter; four others share
 * configureRetrofitBuilder, which adds the result-wrapping call adapter and the converters in a
 * fixed order. The cache-based client providers take the Cache made by provideHttpCache.
 */
package app.di.modules

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.slack.eithernet.ApiResultCallAdapterFactory
import com.slack.eithernet.ApiResultConverterFactory
import app.booking.api.JourneyBookingApi
import app.cache.network.StaleIfErrorInterceptor
import app.cache.network.withCache
import app.ondemand2.OnDemandZoneApi
import app.payment3.UrlOpener
import app.planner.PlannerApi
import app.poi.POIFilterPreferenceRepository
import app.poi.PoiFilterPreferenceStore
import app.poi.api.PoiApi
import app.timetable.api.TripTimetableApi
import app.travel.stops.StopApi
import app.norretor.route.RouteApi
import app.trips.api.TripService
import app.vehicles.api.VehicleApi
import agreement.api.AgreementApi
import com.squareup.moshi.Moshi
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import journey.live.api.JourneyFilterApi
import journey.live.api.JourneyLiveApi
import journey3.JourneyPlanService
import metadata.MetadataApi
import metadata.MetadataApiDecorator
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.lang.reflect.Type

object NetworkModule {

    /**
     * Like every create function here, this returns a proxy that Retrofit generates for the
     * interface; the Retrofit passed in decides the client, base URL and converters.
     */
    fun createJourneyLiveApi(retrofit: Retrofit): JourneyLiveApi = retrofit.create(JourneyLiveApi::class.java)

    internal fun createTripTimetableApi(retrofit: Retrofit): TripTimetableApi = retrofit.create(TripTimetableApi::class.java)

    fun createRouteApi(retrofit: Retrofit): RouteApi = retrofit.create(RouteApi::class.java)

    /**
     * Bypasses Retrofit: PlannerApi receives the mapper, the client and the base URL as a string
     * directly.
     */
    fun provideRemoteApi(moshi: Moshi, appOkHttpClient: OkHttpClient, httpUrl: HttpUrl): JourneyPlanService {
        return PlannerApi(moshi, appOkHttpClient, httpUrl.toString())
    }

    internal fun createTripService(retrofit: Retrofit): TripService = retrofit.create(TripService::class.java)

    /**
     * Unlike the four Retrofits below, this one gets only the Moshi converter and the RxJava2 call
     * adapter, without the result-wrapping adapter or the Unit-closing converter.
     */
    fun provideSsgRetrofit(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseEnvironmentUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
            .build()

    fun provideAppRetrofit(appOkHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, moshi: Moshi): Retrofit {
        val builder = Retrofit.Builder().client(appOkHttpClient)
        return configureRetrofitBuilder(builder, moshi, baseEnvironmentUrl)
            .build()
    }

    /**
     * This provider and the app, tertiary and quaternary ones differ only in the client the caller
     * passes.
     */
    fun provideSecondaryRetrofit(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, moshi: Moshi): Retrofit {
        val builder = Retrofit.Builder().client(okHttpClient)
        return configureRetrofitBuilder(builder, moshi, baseEnvironmentUrl)
            .build()
    }

    fun provideTertiaryRetrofit(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, moshi: Moshi): Retrofit {
        val builder = Retrofit.Builder().client(okHttpClient)
        return configureRetrofitBuilder(builder, moshi, baseEnvironmentUrl)
            .build()
    }

    fun provideQuaternaryRetrofit(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, moshi: Moshi): Retrofit {
        val builder = Retrofit.Builder().client(okHttpClient)
        return configureRetrofitBuilder(builder, moshi, baseEnvironmentUrl)
            .build()
    }

    /**
     * Retrofit asks converter factories in the order they were added, and MoshiConverterFactory
     * accepts every type, so it must come last. ApiResultConverterFactory first handles
     * result-wrapped bodies, then ClosingAdapterFactory takes Unit bodies. Retrofit.baseUrl
     * rejects an HttpUrl whose path does not end in '/'.
     */
    fun configureRetrofitBuilder(builder: Retrofit.Builder, moshi: Moshi, baseEnvironmentUrl: HttpUrl): Retrofit.Builder {
        return builder
            .addCallAdapterFactory(ApiResultCallAdapterFactory)
            .addConverterFactory(ApiResultConverterFactory)
            .addConverterFactory(ClosingAdapterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(baseEnvironmentUrl)
    }


    // Closes and discards the body of responses whose expected type is Unit.
    object ClosingAdapterFactory : Converter.Factory() {

        override fun responseBodyConverter(
            type: Type, annotations: Array<Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // Returning null tells Retrofit to try the next factory, so only bodies whose declared
            // type is exactly Unit are handled here.
            return if (type == Unit::class.java) ClosingConverter else null
        }

        object ClosingConverter : Converter<ResponseBody, Unit> {
            override fun convert(value: ResponseBody) {
                // The content is never read; closing releases the underlying connection, and the
                // function's Unit result becomes the response value.
                value.close()
            }
        }
    }

    fun provideHttpCache(cacheDir: File): Cache {
        // 5 * 1024 * 1024 = 5,242,880 bytes, the most the cache holds before OkHttp evicts
        // entries.
        val cacheSize = (5 * 1024 * 1024).toLong()
        return Cache(File(cacheDir, "http-cache-tt-planner"), cacheSize)
    }

    fun provideCachedHttpClient(appOkHttpClient: OkHttpClient, cache: Cache): OkHttpClient {
        return appOkHttpClient.withCache(cache)
    }

    fun provideInterceptedHttpClient(
        appOkHttpClient: OkHttpClient,
        cache: Cache,
    ): OkHttpClient {
        // newBuilder keeps the app client's settings, interceptors and connection pool. The cache
        // is then attached, and StaleIfErrorInterceptor is appended after the existing application
        // interceptors.
        return appOkHttpClient.newBuilder()
            .cache(cache)
            .addInterceptor(StaleIfErrorInterceptor())
            .build()
    }

    fun createAgreementApi(retrofit: Retrofit): AgreementApi = retrofit.create(AgreementApi::class.java)

    internal fun createStopApi(retrofit: Retrofit): StopApi = retrofit.create(StopApi::class.java)

    fun createOnDemandZoneApi(retrofit: Retrofit): OnDemandZoneApi = retrofit.create(OnDemandZoneApi::class.java)

    fun provideMapFilterStore(
        app: Application,
    ): PoiFilterPreferenceStore {
        // preferencesDataStoreFile places the file in the app's files/datastore directory with a
        // .preferences_pb suffix. DataStore allows one active instance per file in a process, so
        // this provider should yield a single store.
        val dataStore = PreferenceDataStoreFactory.create(
            produceFile = { app.baseContext.preferencesDataStoreFile("norretor.poi_map_filter") },
        )
        return POIFilterPreferenceRepository(dataStore)
    }

    fun provideMediaRepository(retrofit: Retrofit, mediaCache: UrlOpener): MetadataApi {
        // Callers receive the decorator, not the raw proxy; the decorator wraps the generated api
        // together with the given UrlOpener.
        val api: MetadataApi = retrofit.create(MetadataApi::class.java)
        return MetadataApiDecorator(api, mediaCache)
    }

    fun createPoiApi(retrofit: Retrofit): PoiApi = retrofit.create(PoiApi::class.java)

    fun createJourneyFilterApi(retrofit: Retrofit): JourneyFilterApi = retrofit.create(JourneyFilterApi::class.java)

    fun createJourneyBookingApi(retrofit: Retrofit): JourneyBookingApi = retrofit.create(JourneyBookingApi::class.java)

    internal fun createVehicleApi(retrofit: Retrofit): VehicleApi = retrofit.create(VehicleApi::class.java)
}
