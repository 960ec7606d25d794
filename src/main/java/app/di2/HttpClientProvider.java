package app.di2;

import com.velrilia.ssg.retrofit2.SsgHttpErrorInterceptor;
import com.velrilia.ssg.signer.okhttp.OkHttpSigner;

import apiclient.ApiClientConfig;
import app.network.headers.AcceptLanguageInterceptor;
import app.network.headers.AppPlatformInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Combines client config, request signer, cache and three interceptors into one okhttp3.OkHttpClient; the signer
 * in turn is built from a CredentialProvider.
 */
public final class HttpClientProvider implements Factory<okhttp3.OkHttpClient> {
  public static okhttp3.OkHttpClient provide(ApiClientConfig clientConfig, OkHttpSigner signer,
      okhttp3.Cache cache, AppPlatformInterceptor appPlatformInterceptor,
      AcceptLanguageInterceptor acceptLanguageInterceptor,
      SsgHttpErrorInterceptor ssgHttpErrorInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideOkHttpClient(clientConfig, signer, cache, appPlatformInterceptor, acceptLanguageInterceptor, ssgHttpErrorInterceptor));
  }
}
