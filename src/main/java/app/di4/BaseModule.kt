/*
 * Supplies provider functions that wire the catalog store, cached media playback, push-message
 * decoding, wallet streams and a date formatter. Push handling is split in two: provideMoshi
 * builds a ClassMapRegistry keyed by payload class, and providePushTransformer takes the
 * PushedOrderStatus mapper from such a registry to decode the raw message stream. The wallet
 * streams start from the preferred provider of a ProviderRepository. The output type of
 * provideSupportedWalletsStream is the input provideCardNameStream expects, and a missing tapcard
 * name there is logged through the shared logger before a string resource is used instead.
 */
package app.di4

import android.app.Application
import app.catalog.di.CatalogComponent
import app.factory.PreferencesRepository
import app.media.MediaCacheService
import app.push.model.EmptyPushPayload
import app.push.model.GeneralNotification
import app.push.model.GiftedTicketReceived
import app.push.model.MobilityStatus
import app.push.model.MonthlyPassAboutToExpire
import app.push.model.PushedCreditsAccountUpdate
import app.push.model.PushedOrderStatus
import app.push.model.TicketExpireWarning
import app.push.routing.ClassMapRegistry
import app.push.routing.CreditsAccountPushTransformer
import app.push.routing.GeneralNotificationTransformer
import app.push.routing.GiftedTicketReceivedTransformer
import app.push.routing.MonthlyPassAboutToExpireTransformer
import app.push.routing.MonthlyTicketEarnedTransformer
import app.push.routing.OrderUpdatesTransformer
import app.push.routing.PaymentMethodsUpdatedTransformer
import app.push.routing.TicketExpireWarningPushTransformer
import app.push.routing.TicketListUpdatedMapper
import app.resources.ResourceIds
import app.ui2.Formatters
import app.wallet2.ProviderWalletDetails
import app.wallet2.WalletKind
import catalog2.CatalogRepository2
import catalog2.CatalogSyncSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import io.reactivex.Flowable
import io.reactivex.Observable
import provider2.GarviVio
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import optional.toOptional
import provider.ProviderRepository
import push.PushMessageSource
import retry2.Option
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import com.squareup.moshi.Moshi
import java.io.File
import java.util.Date
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource

internal abstract class BaseModule {

    companion object {

        /**
         * Builds a CatalogComponent from the client, base URL and both catalog sources and returns
         * only its catalogStore; the component itself is not kept.
         */
        fun provideCatalogService(
            okHttpClient: OkHttpClient,
            baseUrl: HttpUrl,
            favoriteCatalogService: CatalogSyncSource,
            accordionCatalogService: CatalogRepository2
        ): PreferencesRepository {
            return CatalogComponent.create(
                okHttpClient,
                baseUrl,
                favoriteCatalogService,
                accordionCatalogService
            )
                .catalogStore
        }

        /**
         * Creates a disk cache in an exoplayer-cache subfolder of cacheDir that evicts least
         * recently used entries past 5 × 1024 × 1024 × 6 = 31,457,280 bytes (30 MiB). The cache
         * sits in front of an OkHttp source built from the media cache service's clientBuilder, so
         * reads are served from disk where possible and fall back to the network.
         */
        fun provideMediaDataSourceFactory(
            cacheDir: File,
            okHttpMediaCache: MediaCacheService
        ): DataSource.Factory {
            val cache = SimpleCache(
                File(cacheDir, "exoplayer-cache"),
                LeastRecentlyUsedCacheEvictor(5L * 1024 * 1024 * 6)
            )
            val upstreamFactory = OkHttpDataSource.Factory(okHttpMediaCache.clientBuilder)
                .setUserAgent("ExoPlayer")
            return CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
        }

        /**
         * Decodes the push message stream with the mapper the registry holds for
         * PushedOrderStatus, which provideMoshi registers as OrderUpdatesTransformer.
         */
        fun providePushTransformer(
            pushTransformerFactory: ClassMapRegistry,
            mobilityPush: PushMessageSource
        ): Flowable<PushedOrderStatus> {

            return mobilityPush.messageStream()
                .compose(pushTransformerFactory.getMapper(PushedOrderStatus::class.java))
        }

        /**
         * Registers one mapper per payload class, and every mapper except
         * PaymentMethodsUpdatedTransformer is given moshi. Long is the key for
         * TicketListUpdatedMapper and MobilityStatus is the key for
         * MonthlyTicketEarnedTransformer, so lookups must use those classes.
         */
        fun provideMoshi(moshi: Moshi): ClassMapRegistry {

            return ClassMapRegistry
                .Builder()
                .addMapper(PushedCreditsAccountUpdate::class.java, CreditsAccountPushTransformer(moshi))
                .addMapper(TicketExpireWarning::class.java, TicketExpireWarningPushTransformer(moshi))
                .addMapper(EmptyPushPayload::class.java, PaymentMethodsUpdatedTransformer())
                .addMapper(PushedOrderStatus::class.java, OrderUpdatesTransformer(moshi))
                .addMapper(Long::class.java, TicketListUpdatedMapper(moshi))
                .addMapper(MobilityStatus::class.java, MonthlyTicketEarnedTransformer(moshi))
                .addMapper(MonthlyPassAboutToExpire::class.java, MonthlyPassAboutToExpireTransformer(moshi))
                .addMapper(GiftedTicketReceived::class.java, GiftedTicketReceivedTransformer(moshi))
                .addMapper(GeneralNotification::class.java, GeneralNotificationTransformer(moshi))
                .build()
        }

        /**
         * Maps the preferred provider to its id: Option.None, a Some holding null, or a provider
         * with a null id all give None. Unlike provideSupportedWalletsStream, this stream passes
         * on repeated equal values.
         */
        fun provideWalletTypeStream(garviVio: ProviderRepository): Observable<Optional<Long>> =
            garviVio.observePreferredProvider().map { provider: Option<GarviVio> ->
                when (provider) {
                    Option.None -> None
                    is Option.Some -> provider.value?.id?.toOptional() ?: None
                }
            }

        fun provideCardNameStream(
            supportedWallets: Observable<Optional<List<ProviderWalletDetails>>>,
            application: Application
        ): Observable<String> {

            // Picks the name of the tapcard wallet, falling back to the default card name.
            return supportedWallets.map {
                // Example: a list holding a wallet of kind TAPCARD named N gives Some(N), while an
                // empty list, a list with no TAPCARD wallet, or a None input gives None. Only the
                // first matching wallet counts.
                when (it) {
                    None -> None
                    is Some -> it.value.firstOrNull { wallet ->
                        wallet.type.kind == WalletKind.TAPCARD
                    }?.type?.name?.toOptional() ?: None
                }
            }
                .map {
                    // A None never reaches subscribers: it is logged as an error with an
                    // IllegalStateException attached and then replaced by the ResourceIds.Dd
                    // string, so every upstream item yields a String.
                    it.toNullable() ?: run {
                        IllegalStateException("BaseModule GarviVioService provideCardNameStream found no tapcard wallet name.").let { exception ->
                            instance.error(exception) { "BaseModule GarviVioService provideCardNameStream found no tapcard wallet name." }
                        }
                        application.getString(ResourceIds.Dd)
                    }
                }
        }

        /**
         * Emits the preferred provider's wallet list, or None when there is no provider or its
         * wallets are null. distinctUntilChanged drops any item equal to the one before it, so
         * consumers see a new item only when the optional list changes.
         */
        fun provideSupportedWalletsStream(garviVio: ProviderRepository): Observable<Optional<List<ProviderWalletDetails>>> {
            return garviVio
                .observePreferredProvider()
                .map { provider: Option<GarviVio> ->
                    when (provider) {
                        Option.None -> None
                        is Option.Some -> {
                            provider.value?.wallets?.toOptional() ?: None
                        }
                    }
                }
                .distinctUntilChanged()
        }

        /**
         * Returns a plain function that formats each date through Formatters.formatLocalizedDate.
         */
        fun provideDateFormatter(): ((Date) -> String) {
            return ShortDateFormatter(Formatters)
        }

        private class ShortDateFormatter(private val formatters: Formatters) : (Date) -> String {
            override fun invoke(date: Date): String {
                return formatters.formatLocalizedDate(date)
            }
        }
    }
}
