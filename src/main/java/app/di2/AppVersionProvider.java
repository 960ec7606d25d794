/*
 * Builds AppVersion from the shared OkHttp client, base URL and an appService string via
 * AppModule, failing with NullPointerException on a null result.
 */
package app.di2;

import com.velrilia.ssg.appversion.AppVersion;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppVersionProvider implements Factory<AppVersion> {
  public static AppVersion provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl, String appService) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAppVersion(okHttpClient, baseUrl, appService));
  }
}
