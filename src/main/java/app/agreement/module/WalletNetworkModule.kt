/*
 * Builds the wallet network stack: a disk HTTP cache, a client derived from the app's OkHttpClient
 * with that cache, a Moshi with wallet adapters, a Retrofit over the client and Moshi, and two API
 * interfaces from that Retrofit. The functions are meant to be chained in that order, each taking
 * the previous result as a parameter. The Moshi adapters turn unknown enum values and unrecognized
 * polymorphic "type" labels into Unknown values, so new server values do not fail the whole
 * response.
 */
package app.agreement.module

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.mobility.app.validation.SkipUnknownValidationMethodListJsonAdapter
import com.velrilia.mobility.app.validation.dto.ValidationMethodDTO
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import com.velrilia.mobility.app.wallet.api.dto.FundingStrategyDTO
import com.velrilia.mobility.app.wallet.api.dto.WalletDTO
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import app.cache.network.withCache
import com.slack.eithernet.ApiResultCallAdapterFactory
import com.slack.eithernet.ApiResultConverterFactory
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import validation.ValidationType
import wallet.api.WalletApi
import wallet.api.WalletDorvoRioApi
import com.velrilia.mobility.app.wallet.RenteRaType as WalletEnum
import java.io.File
import java.util.Date

abstract class WalletNetworkModule { companion object {

    /**
     * This and createWalletLegacyApi take the same kind of Retrofit, so both APIs share its base
     * URL, client and converters.
     */
    fun createWalletApi(retrofit: Retrofit): WalletDorvoRioApi = retrofit.create(
        WalletDorvoRioApi::class.java
    )

    /**
     * Dates parse as RFC 3339, and nullSafe maps JSON null to null. A WalletEnum value the app
     * does not know becomes WalletEnum.UNKNOWN. Each polymorphic factory reads the "type" field;
     * an unrecognized label yields the single default instance passed to withDefaultValue, for
     * example {"type":"MANUAL"} gives FundingStrategyDTO.ManualFunding, while {"type":"CARD"}
     * gives FundingStrategyDTO.Unknown. A missing "type" field still throws. ValidationObjectDTO
     * also registers the UNKNOWN discriminator as an explicit subtype.
     */
    fun createWalletMoshi(): Moshi =
        Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(
                WalletEnum::class.java,
                EnumJsonAdapter.create(WalletEnum::class.java).withUnknownFallback(WalletEnum.UNKNOWN)
            )
            .add(
                PolymorphicJsonAdapterFactory.of(ValidationMethodDTO::class.java, "type")
                    .withSubtype(
                        ValidationMethodDTO.Video::class.java,
                        ValidationMethodDTO.Video.type.discriminator
                    )
                    .withSubtype(
                        ValidationMethodDTO.QR::class.java,
                        ValidationMethodDTO.QR.type.discriminator
                    )
                    .withDefaultValue(ValidationMethodDTO.Unknown())
            )
            .add(
                PolymorphicJsonAdapterFactory.of(ValidationObjectDTO::class.java, "type")
                    .withSubtype(
                        ValidationObjectDTO.QR::class.java,
                        ValidationObjectDTO.QR.type.discriminator
                    )
                    .withSubtype(
                        ValidationObjectDTO.VixBarcode::class.java,
                        ValidationObjectDTO.VixBarcode.type.discriminator
                    )
                    .withSubtype(
                        ValidationObjectDTO.NexumBarcode::class.java,
                        ValidationObjectDTO.NexumBarcode.type.discriminator
                    )
                    .withSubtype(
                        ValidationObjectDTO.Unknown::class.java,
                        ValidationType.UNKNOWN.discriminator
                    )
                    .withDefaultValue(ValidationObjectDTO.Unknown())
            )
            .add(
                PolymorphicJsonAdapterFactory.of(FundingStrategyDTO::class.java, "type")
                    .withSubtype(FundingStrategyDTO.Cash::class.java, "CASH")
                    .withSubtype(FundingStrategyDTO.AutoLoad::class.java, "AUTO")
                    .withSubtype(FundingStrategyDTO.ManualFunding::class.java, "MANUAL")
                    .withDefaultValue(FundingStrategyDTO.Unknown())
            )
            .add(
                PolymorphicJsonAdapterFactory.of(WalletDTO::class.java, "type")
                    .withSubtype(WalletDTO.ScanGo::class.java, "SCANGO")
                    .withSubtype(WalletDTO.TapCard::class.java, "TAPCARD")
                    .withDefaultValue(WalletDTO.Unknown())
            )
            .add(SkipUnknownValidationMethodListJsonAdapter())
            .build()

    /**
     * Passes the wallet cache to the withCache extension on the app-wide client rather than
     * building a client from scratch.
     */
    fun createOkHttpClient(
        appOkHttpClient: OkHttpClient,
        cache: Cache
    ): OkHttpClient {
        return appOkHttpClient.withCache(
            cache
        )
    }

    fun createHttpCache(cacheDir: File): Cache {
        // 5 * 1024 * 1024 is 5,242,880 bytes, computed as Int and then widened to Long.
        val cacheSize = (5 * 1024 * 1024).toLong() // 5MiB
        // OkHttp expects only one Cache per directory at a time, so this should be created once
        // per cacheDir; the subfolder keeps it apart from other caches in the same directory.
        val cache = File(cacheDir, "http-cache-wallet")
        return Cache(cache, cacheSize)
    }

    /**
     * Uses the same Retrofit as createWalletApi, so it shares the base URL, client and converters.
     */
    fun createWalletLegacyApi(retrofit: Retrofit): WalletApi =
        retrofit.create(WalletApi::class.java)

    /**
     * Retrofit requires a base URL that has path segments to end with "/", or build fails.
     */
    fun createRetrofit(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        moshi: Moshi
    ): Retrofit {
        // Retrofit tries factories in the order added. ApiResultCallAdapterFactory sees each
        // return type first, and non-ApiResult types fall through to the RxJava2 factory.
        // ApiResultConverterFactory must come before Moshi, because MoshiConverterFactory accepts
        // any type and would claim ApiResult bodies.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseEnvironmentUrl)
            .addCallAdapterFactory(ApiResultCallAdapterFactory)
            .addConverterFactory(ApiResultConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
            .build()
    }
} }
