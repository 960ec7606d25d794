package app.di2;

import android.app.Application;

import environment.ApiEnvironment;
import push.MobilityPushConfig;

/**
 * Needs the HTTP client and a token audience string; all four arguments reach AppModule in order.
 */
public final class MobilityPushConfigProvider implements sr.d_2<MobilityPushConfig> {
  public static MobilityPushConfig provide(Application app, ApiEnvironment apiEnvironment,
      okhttp3.OkHttpClient okHttpClient, String tokenAudience) {
    return sr.g_2.e(AppModule.Companion.provideMobilityPushConfig(app, apiEnvironment, okHttpClient, tokenAudience));
  }
}
