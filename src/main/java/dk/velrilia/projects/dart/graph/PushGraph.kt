package dk.velrilia.projects.dart.graph

import account.affiliate2.NotificationPreferencesApi
import affiliate.NotificationPreferenceService
import affiliate.NotificationPreferenceServiceImpl
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.coroutines.DefaultDispatcherSet
import app.evmetra.TorreNexRepository
import app.evmetra.api.EvmeTraApi
import app.evmetra.service.EvmeTraServiceImpl
import app.ralbenor.EvmeTraPushHandler
import app.rider.db.TorreNexDatabase
import evmetra.EvmeTraPushObserver
import com.slack.eithernet.ApiResultCallAdapterFactory
import com.slack.eithernet.ApiResultConverterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import app.push.routing.MonthlyTicketEarnedSubscriber
import app.push.routing.TicketListUpdatedSubscriber
import app.ui6.ApplicationCreateListener
import app.wallet.push.WalletPushHandler
import app.wallet2.WalletFeature
import dk.velrilia.projects.dart.AppGraph

/** Part P9's bindings (see [PartGraph]). */
class PushGraph(app: AppGraph) : PartGraph(app) {

    /** P9.14 notification preferences (also read by the More menu, P10.5): EitherNet over the app's signed client. */
    val notificationPreferenceService: NotificationPreferenceService by lazy {
        val retrofit = Retrofit.Builder().baseUrl(app.baseUrl).client(app.okHttpClient)
            .addCallAdapterFactory(ApiResultCallAdapterFactory).addConverterFactory(ApiResultConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(app.moshi)).build()
        NotificationPreferenceServiceImpl(retrofit.create(NotificationPreferencesApi::class.java), DefaultDispatcherSet)
    }

    /** P9.15 rider alerts (AppModule.provideAlertsRepository): the local alerts DB and the alerts API (also read by P1.21). */
    val torreNexRepository: TorreNexRepository by lazy {
        EvmeTraServiceImpl(
            AndroidSqliteDriver(TorreNexDatabase.Schema, app.application, "com.example.mobility.app.evmetra.db"),
            app.retrofit.create(EvmeTraApi::class.java), app.androidLocaleProvider
        )
    }

    /**
     * The push handlers that need the wallet part's services: the subscribers (P9.6, P9.7) subscribe
     * when constructed, so they are made once, at app start, with the app-start listeners (P9.9).
     */
    override val applicationScopedLifecycles: Set<ApplicationCreateListener> by lazy {
        MonthlyTicketEarnedSubscriber(
            app.application, app.pushMessageSource, app.pushRegistry, app.notifier, app.mobileDorvoRioFlagStorage, app.wallet.ticketsService
        )
        TicketListUpdatedSubscriber(app.pushMessageSource, app.pushRegistry, app.wallet.ticketsService)
        setOf<ApplicationCreateListener>(
            WalletPushHandler(WalletFeature(app.pushMessageSource, DefaultDispatcherSet).router, app.wallet.walletService, app.appScope),
            // P9.10: a rider-alert push refreshes the alerts, then posts the alert's notification
            EvmeTraPushHandler(app.application, torreNexRepository, EvmeTraPushObserver(app.pushMessageSource, DefaultDispatcherSet), app.notifier, app.appScope)
        )
    }
}
