/*
 * Supplies wallet dependencies through companion functions: a PaymentFeatures toggle with a
 * fallback, controller classes used as targets, a push source, a database-backed repository and
 * two nav graph providers. The repository provider is the only one with steps: it opens a SQLite
 * driver, hands it with the network, cache, time and coroutine dependencies to AppComponent2, and
 * returns just that component's walletRepository. The providers keep no state between calls and do
 * not depend on each other's call order.
 */
package app.agreement.module

import android.app.Application
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.conductor.nav.NavGraphProvider
import app.coroutines.DispatcherSet
import app.rentera.DorvoRioController
import app.listing.PassesController
import localization.LocalizationService
import app.mapper.paymentmethod.PaymentMenuController
import app.media.MediaCacheService
import app.navigation2.BarCodeNavGraph
import app.navigation2.WalletNavGraph
import app.payment.features.PaymentFeatures
import app.time.ServerTimeProvider
import app.ui.adapter2.TransactionsController
import app.wallet.barcode.ValidationFragment
import wallet.db.WalletDatabase
import app.wallet2.RenteRaFragment
import app.wallet.push.WalletPushSource
import app.wallet2.WalletController
import app.wallet2.AppComponent2
import app.wallet.autoload.AutoLoadController
import app.wallet2.AutoLoadTopUpController
import app.wallet2.WalletFeature
import app.wallet2.WalletService as WalletRepository
import com.google.common.base.Optional
import com.bluelinelabs.conductor.Controller
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import push.PushMessageSource
import java.io.File
import wallet.WalletController as TicketWalletController

/**
 * The class has no members of its own; every provider lives in the companion object
 * WalletModuleProviders, so they are called without an instance.
 */
abstract class WalletModule {

    companion object WalletModuleProviders {

        /**
         * Optional.or returns the held value when present, otherwise the default. Kotlin evaluates
         * the argument first, so the factory default with false is created on every call, even
         * when the app supplies a toggle.
         */
        fun provideWalletToggle(
            appProvidedToggle: Optional<PaymentFeatures>
        ): PaymentFeatures = appProvidedToggle.or(PaymentFeatures.factory.create(false))

        /**
         * Each of these returns a controller class, not an instance. The provider name does not
         * match the class; for example, provideHistoryClass returns DorvoRioController.
         */
        fun provideWalletClass(): Class<out Controller> = PaymentMenuController::class.java

        fun provideProfileClass(): Class<out Controller> = TransactionsController::class.java

        fun provideHistoryClass(): Class<out Controller> = DorvoRioController::class.java

        fun providePassesClass(): Class<out Controller> = PassesController::class.java

        /**
         * TicketWalletController is the alias for wallet.WalletController, a different class from
         * the app.wallet2.WalletController returned by provideSettingsClass.
         */
        fun provideTicketClass(): Class<out Controller> = TicketWalletController::class.java

        fun provideCardClass(): Class<out Controller> = ValidationFragment::class.java

        fun provideMobilityCardClass(): Class<out Controller> = AutoLoadController::class.java

        fun provideSettingsClass(): Class<out Controller> = WalletController::class.java

        fun provideJourneyClass(): Class<out Controller> = RenteRaFragment::class.java

        fun provideSupportClass(): Class<out Controller> = AutoLoadTopUpController::class.java

        /**
         * Builds a WalletFeature from the given push source and dispatchers and returns only its
         * pushSource.
         */
        fun provideSecurityService(
            mobilityPush: PushMessageSource,
            dispatchers: DispatcherSet
        ): WalletPushSource =
            WalletFeature.factory.create(mobilityPush, dispatchers).pushSource()

        fun provideWalletDatabaseService(
            okHttpClient: OkHttpClient,
            baseUrl: HttpUrl,
            application: Application,
            localizationService: LocalizationService,
            cacheDir: File,
            timeService: ServerTimeProvider,
            okHttpMediaCache: MediaCacheService,
            dispatchers: DispatcherSet,
            applicationScope: CoroutineScope
        ): WalletRepository {
            // The driver opens the database under the given file name, using WalletDatabase.Schema
            // to create it when absent; application serves only as the Context here.
            val driver = AndroidSqliteDriver(WalletDatabase.Schema, application, "com.velrilia.mobility.app.wallet.db")
            // The component built here is not kept by this function; only its walletRepository
            // reaches the caller.
            return AppComponent2.create(
                okHttpClient,
                baseUrl,
                driver,
                localizationService,
                cacheDir,
                timeService,
                okHttpMediaCache,
                dispatchers,
                applicationScope
            ).walletRepository()
        }

        /**
         * Both nav graph providers return a fresh instance on each call.
         */
        fun provideDisplayDependencies(): NavGraphProvider = BarCodeNavGraph()

        fun provideOfflineDependencies(): NavGraphProvider = WalletNavGraph()
    }
}
