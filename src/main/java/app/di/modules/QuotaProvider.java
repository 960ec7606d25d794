package app.di.modules;

import app.norretor.route.RouteApi;

/**
 * RouteApi depends only on the retrofit2.Retrofit passed in.
 */
public final class QuotaProvider implements sr.d_2<RouteApi> {
  public static RouteApi provide(retrofit2.Retrofit token) {
    return sr.g_2.e(NetworkModule.INSTANCE.createRouteApi(token));
  }
}
