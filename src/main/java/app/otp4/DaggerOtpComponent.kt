package app.otp4

import app.di.modules.MoshiProvider
import app.di.modules.NetworkModule
import app.otp5.OtpService
import app.otp6.OtpServiceImpl
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** The component [OtpComponent.create] asks for (Dagger would generate it): the OTP service over the app's ttools Retrofit. */
internal object DaggerOtpComponent {
    fun factory(): OtpComponent.Factory = object : OtpComponent.Factory {
        override fun create(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl): OtpComponent = object : OtpComponent() {
            override val viewModel: OtpRepository = OtpServiceImpl(
                NetworkModule.provideAppRetrofit(okHttpClient, baseEnvironmentUrl, MoshiProvider.provideMoshi()).create(OtpService::class.java))
        }
    }
}
