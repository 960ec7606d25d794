/*
 * Assembles MobilityPushConfig from the Application, the ApiEnvironment, the shared OkHttp client
 * and a tokenAudience string, all forwarded in order to AppModule's companion; null results throw.
 */
package app.di2;

import android.app.Application;

import environment.ApiEnvironment;
import push.MobilityPushConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MobilityPushConfigProvider implements Factory<MobilityPushConfig> {
  public static MobilityPushConfig provide(Application app, ApiEnvironment apiEnvironment,
      okhttp3.OkHttpClient okHttpClient, String tokenAudience) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideMobilityPushConfig(app, apiEnvironment, okHttpClient, tokenAudience));
  }
}
