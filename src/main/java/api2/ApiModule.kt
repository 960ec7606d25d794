/*
 * Builds the networking stack for the account API. provideMoshi yields a Moshi whose LockState
 * adapter maps unrecognised JSON values to LockState.UNKNOWN instead of failing. provideRetrofit
 * combines an OkHttp client, base URL and that Moshi into a Retrofit with an RxJava2 call adapter.
 * createService turns that Retrofit into an AccountApi, so the calls run in this order, each
 * consuming the previous output.
 */
package api2

import account3.AccountApi
import app.passcode.LockState
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter

object ApiModule {

    fun createService(retrofit: Retrofit): AccountApi {
        return retrofit.create(AccountApi::class.java)
    }

    fun provideMoshi(): Moshi {
        return Moshi.Builder()
                .add(LockState::class.java, EnumJsonAdapter.create(LockState::class.java).withUnknownFallback(LockState.UNKNOWN))
                .build()
    }

    fun provideRetrofit(okHttpClient: OkHttpClient,
                        baseEnvironmentUrl: HttpUrl,
                        moshi: Moshi): Retrofit {
        return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseEnvironmentUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
                .build()
    }
}
