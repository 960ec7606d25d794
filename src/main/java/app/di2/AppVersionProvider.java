package app.di2;

import com.velrilia.ssg.appversion.AppVersion;

/**
 * The appService string is forwarded unchanged, along with the client and base URL.
 */
public final class AppVersionProvider implements sr.d_2<AppVersion> {
  public static AppVersion provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl, String appService) {
    return sr.g_2.e(AppModule.Companion.provideAppVersion(okHttpClient, baseUrl, appService));
  }
}
