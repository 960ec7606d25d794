/*
 * Builds the singleton Dagger graph from an OkHttpClient and a base HttpUrl that the caller
 * supplies. The factory binds both as instances, and the graph exposes an OtpRepository through
 * viewModel.
 */
package app.otp4

import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

@Singleton
@Component
abstract class OtpComponent {
  companion object {
    fun create(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl): OtpComponent =
        DaggerOtpComponent.factory().create(okHttpClient, baseEnvironmentUrl)
  }

  abstract val viewModel: OtpRepository

  @Component.Factory
  interface Factory {
    fun create(
        @BindsInstance okHttpClient: OkHttpClient,
        @BindsInstance baseEnvironmentUrl: HttpUrl,
    ): OtpComponent
  }
}
