package app.di.modules;

import app.norretor.route.RouteApi;

/**
 * RouteApi depends only on the fv.t_2 passed in.
 */
public final class QuotaProvider implements sr.d_2<RouteApi> {
  public static RouteApi provide(fv.t_2 token) {
    return sr.g_2.e(NetworkModule.INSTANCE.createRouteApi(token));
  }
}
