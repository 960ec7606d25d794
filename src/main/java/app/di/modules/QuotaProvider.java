package app.di.modules;

import app.norretor.route.RouteApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * RouteApi depends only on the retrofit2.Retrofit passed in.
 */
public final class QuotaProvider implements Factory<RouteApi> {
  public static RouteApi provide(retrofit2.Retrofit token) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createRouteApi(token));
  }
}
