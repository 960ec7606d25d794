/*
 * Supplies the app-wide object graph as plain factory functions: JSON, the HTTP stack, Retrofit
 * and feature components that share one OkHttpClient and one base URL. Signing credentials flow
 * from two shared-preference entries, through an encrypted credential store and a
 * registration-based provider, into the OkHttp signer that provideOkHttpClient installs first in
 * its interceptor chain. Several providers build a component and return one part of it, and a few
 * only narrow a concrete class to an interface type. The order of construction follows the
 * parameters, for example the localization service before the provider repository.
 */
package app.di2

import android.app.Application
import android.content.SharedPreferences
import app.account4.AccountComponent
import app.account4.AccountRepository
import app.account4.UserIdHolder
import app.account4.UserIdStore
import app.account4.UserSession
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.environment.ApiEnvironment
import app.json.attribute.MapAdapterFactory
import app.location2.LocationProvider
import app.location3.AndroidLocationProvider
import app.media.MediaCacheService
import app.welriro.service.ErrorCodeInterceptor
import app.network.headers.AcceptLanguageInterceptor
import app.network.headers.AppPlatformInterceptor
import app.otp4.OtpComponent
import app.otp4.OtpRepository
import app.payment3.LocaleSource
import app.payment3.PhoneNumberService
import app.payment3.PhoneNumberServiceImpl
import app.pin2.PinConfigurationToggle
import app.push.model.GeneralNotification
import app.push.routing.ClassMapRegistry
import app.push.routing.GeneralNotificationTransformer
import app.push.routing.TicketListUpdatedMapper as LongValueTransformer
import app.rider.db.TorreNexDatabase
import app.evmetra.TorreNexComponent
import app.evmetra.TorreNexRepository
import app.time.DeviceClocks
import app.time.ServerTimeSync
import app.time.SystemDeviceClocks
import bearing.SensorBearingProvider
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.android.gms.common.GoogleApiAvailability
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.velrilia.app.base.utils.HexColorAdapter
import com.velrilia.ssg.appversion.AppVersion
import com.velrilia.ssg.retrofit2.SsgHttpErrorInterceptor
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import com.velrilia.ssg.signer.core.Credential
import com.velrilia.ssg.signer.core.CredentialInvalidator
import com.velrilia.ssg.signer.core.CredentialProvider
import com.velrilia.ssg.signer.okhttp.OkHttpSigner
import com.velrilia.ssg.signer.provider.CredentialStore
import com.velrilia.ssg.signer.provider.EncryptedCredentialStore
import com.velrilia.ssg.signer.provider.Registration
import com.velrilia.ssg.signer.provider.RegistrationCredentialProvider
import io.reactivex.Observable
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import localization.LocalizationService
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import localization.LocalizationServiceFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import provider.ClientProvider
import provider.ProviderRepository
import push.MobilityPushConfig
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import timing.IntervalSource

abstract class AppModule {
    companion object {
        fun provideDeviceClocks(): DeviceClocks = SystemDeviceClocks()

        fun provideUserIdStorage(sharedPreferences: SharedPreferences): UserIdHolder =
            UserIdPreferenceStorage(sharedPreferences)

        /**
         * Session, user id store and repository are each read from the component passed in, so
         * they are tied to one account instance only when the graph passes the same
         * AccountComponent to all three.
         */
        fun provideAccountSession(accountComponent: app.account4.AccountComponent): UserIdStore =
            accountComponent.getUserIdStore()

        fun provideJsonCodec(moshi: Moshi): ClassMapRegistry {
            // Keys are Class objects, and java.lang.Long.TYPE is the primitive long class, a
            // different object from the boxed java.lang.Long class, so the long mapper is
            // registered under the primitive key only.
            return ClassMapRegistry.Builder()
                .addMapper(java.lang.Long.TYPE, LongValueTransformer(moshi))
                .addMapper(GeneralNotification::class.java, GeneralNotificationTransformer(moshi))
                .build()
        }

        fun provideAccountApi(accountComponent: app.account4.AccountComponent): UserSession =
            accountComponent.getEventSource()

        fun provideAccountRepository(accountComponent: app.account4.AccountComponent): app.account4.AccountRepository =
            accountComponent.getRepository()

        /**
         * initialPinEnabled is read when the component is created, and the value read then is what
         * the component receives, not the toggle itself.
         */
        fun provideAccountComponent(
            okHttpClient: OkHttpClient,
            baseUrl: HttpUrl,
            userIdStorage: UserIdHolder,
            pinConfigurationToggle: PinConfigurationToggle
        ): app.account4.AccountComponent =
            app.account4.AccountComponent.create(okHttpClient, baseUrl, userIdStorage, pinConfigurationToggle.initialPinEnabled)

        /**
         * Each call builds a fresh OtpComponent and keeps only its viewModel, returned under the
         * OtpRepository type.
         */
        fun provideOtpRepository(
            baseUrl: HttpUrl,
            okHttpClient: OkHttpClient
        ): OtpRepository =
            OtpComponent.create(okHttpClient, baseUrl).viewModel

        /**
         * The stream comes from whichever interceptor is passed in, so it reflects the errors seen
         * in the HTTP chain only when provideHttpErrorInterceptor receives the same
         * ErrorCodeInterceptor instance.
         */
        fun provideErrorStream(ssgErrorInterceptor: ErrorCodeInterceptor): Observable<Int> =
            ssgErrorInterceptor.errorCodeStream()

        fun provideSsgErrorInterceptor(): ErrorCodeInterceptor = ErrorCodeInterceptor()

        fun provideHttpErrorInterceptor(ssgErrorInterceptor: ErrorCodeInterceptor): SsgHttpErrorInterceptor =
            SsgHttpErrorInterceptor.Builder()
                .addInterceptor(ssgErrorInterceptor)
                .build()

        /**
         * The appInstance preference is shared: provideCredentialStore passes it to
         * RxCredentialStore together with the secret preference.
         */
        fun provideAppInstance(rxSharedPreferences: RxSharedPreferences): Preference<String> =
            rxSharedPreferences.getString("appInstance")

        fun provideAlertsRepository(
            application: Application,
            baseEnvironmentUrl: HttpUrl,
            okHttpClient: OkHttpClient,
            localeObserver: LocaleSource,
            cacheDir: File
        ): TorreNexRepository {
            // Each call constructs a new SQLite driver over the named database file, so two calls
            // would open two drivers on the same file.
            val config = AndroidSqliteDriver(TorreNexDatabase.Schema, application, "com.example.mobility.app.evmetra.db")
            return TorreNexComponent.create(okHttpClient, baseEnvironmentUrl, config, localeObserver, cacheDir)
                .repository()
        }

        fun provideCredentialProvider(
            credentialStore: CredentialStore,
            registration: Registration,
            baseUrl: HttpUrl
        ): CredentialProvider =
            RegistrationCredentialProvider.Builder(registration, "${baseUrl.toString()}api-gateway/v2/")
                .debug(false)
                .store(credentialStore)
                .build()

        fun provideCredentialStore(
            application: Application,
            rxSharedPreferences: RxSharedPreferences,
            appInstance: Preference<String>
        ): CredentialStore =
            EncryptedCredentialStore.create(
                RxCredentialStore(appInstance, rxSharedPreferences.getString("secret")),
                application,
                "SSG_CREDENTIAL_KEY_ALIAS"
            )

        fun provideOkHttpSigner(credentialProvider: CredentialProvider): OkHttpSigner =
            OkHttpSigner.create(credentialProvider)

        /**
         * Taken from the signer itself, so invalidation acts on the signer installed in the
         * OkHttpClient when both providers receive one OkHttpSigner.
         */
        fun provideCredentialInvalidator(okHttpSigner: OkHttpSigner): CredentialInvalidator =
            okHttpSigner.credentialInvalidator()

        fun provideMoshi(): Moshi {
            // Moshi consults added adapters in order, ahead of its built-in ones, so these three
            // take precedence. Date values are read and written as RFC 3339 strings.
            return com.squareup.moshi.Moshi.Builder()
                .add(Date::class.java, Rfc3339DateJsonAdapter())
                .add(MapAdapterFactory())
                .add(HexColorAdapter())
                .build()
        }

        fun provideHttpCache(cacheDir: File): Cache {
            // 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB) under cacheDir/http-cache. The product
            // is computed as Int, fits, and is then widened to Long.
            val cacheSize: Long = 20 * 1024 * 1024
            return Cache(File(cacheDir, "http-cache"), cacheSize)
        }

        fun provideOkHttpClient(
            httpLoggingInterceptor: HttpLoggingInterceptor,
            signer: OkHttpSigner,
            cache: Cache,
            apiMetaDataInterceptor: AppPlatformInterceptor,
            acceptLanguageHeaderInterceptor: AcceptLanguageInterceptor,
            ssgHttpErrorInterceptor: SsgHttpErrorInterceptor
        ): OkHttpClient {
            // OkHttp runs application interceptors in the order added for requests and in reverse
            // for responses. The signer sees each request first, logging sees it after the
            // platform and language interceptors, and the SSG error interceptor is innermost, so
            // it is first to see each response. Connect, read and write timeouts are each 30000
            // ms, that is 30 s.
            return okhttp3.OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(signer)
                .addInterceptor(apiMetaDataInterceptor)
                .addInterceptor(acceptLanguageHeaderInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(ssgHttpErrorInterceptor)
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .build()
        }

        fun provideGoogleApiAvailability(): GoogleApiAvailability = GoogleApiAvailability.getInstance()

        /**
         * toHttpUrl throws IllegalArgumentException if the environment URL is not a well-formed
         * http or https URL.
         */
        fun provideBaseUrl(apiEnvironment: ApiEnvironment): HttpUrl = apiEnvironment.url.toHttpUrl()

        /**
         * The service built here is an input to provideProviderRepository, so it is created before
         * that repository.
         */
        fun provideLocalization(
            okHttpClient: OkHttpClient,
            baseUrl: HttpUrl,
            localeObserver: LocaleSource
        ): LocalizationService =
            LocalizationServiceFactory.create(okHttpClient, baseUrl, localeObserver).getService()

        fun provideSensorBearingProvider(sensorBearingProvider: SensorBearingProvider): IntervalSource =
            sensorBearingProvider

        fun provideLocationProvider(androidLocationProvider: AndroidLocationProvider): LocationProvider =
            androidLocationProvider

        fun provideFirebaseService(
            application: Application,
            apiEnvironment: ApiEnvironment,
            okHttpClient: OkHttpClient,
            firebaseProjectId: String
        ): MobilityPushConfig =
            MobilityPushConfig(okHttpClient, apiEnvironment.url, firebaseProjectId)

        fun providePicasso(
            application: Application,
            okHttpMediaCache: MediaCacheService
        ): Picasso {
            val builder = Picasso.Builder(application)
            // Images are fetched with the client settings from MediaCacheService, which this
            // provider does not link to the API OkHttpClient or its interceptors.
            builder.downloader(OkHttp3Downloader(okHttpMediaCache.clientBuilder))
            return builder.build()
        }

        fun provideLocaleProvider(): PhoneNumberService = PhoneNumberServiceImpl()

        fun provideAppVersion(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            versionName: String
        ): AppVersion {
            // Everything from the first dash of the version name on is dropped
            val version = "Android-${Regex("-.*").replace(versionName, "")}"
            // A versionName of 5.2.0-debug becomes Android-5.2.0, and one without a dash, such as
            // 5.2.0, is kept whole, also giving Android-5.2.0.
            return AppVersion.Builder(okHttpClient, "${baseEnvironmentUrl.toString()}api-gateway/v1/")
                .versionIdentifier(version)
                .build()
        }

        /**
         * Depends on the LocalizationService from provideLocalization and on the same shared
         * client and base URL as the other feature components.
         */
        fun provideProviderRepository(
            okHttpClient: OkHttpClient,
            baseUrl: HttpUrl,
            localizationService: LocalizationService,
            cacheDir: File
        ): ProviderRepository =
            ClientProvider.create(okHttpClient, baseUrl, localizationService, cacheDir).getRepository()

        internal fun provideTimeSource(
            application: Application,
            deviceClocks: DeviceClocks
        ): ServerTimeSync =
            ServerTimeSync(application, deviceClocks)

        fun provideRetrofit(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            moshi: Moshi
        ): Retrofit {
            // Retrofit asks call adapter factories in the order added, so
            // SsgRxJava2CallAdapterFactory gets the first chance at each return type and the
            // standard RxJava2 factory handles only what it declines. Retrofit rejects a base URL
            // whose path does not end in a slash.
            return retrofit2.Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseEnvironmentUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
    }
}
