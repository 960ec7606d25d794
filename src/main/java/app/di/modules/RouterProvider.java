package app.di.modules;

/**
 * Fifth fv.t_2 factory, forwarding to provideTertiaryRetrofit in argument order.
 */
public final class RouterProvider implements sr.d_2<fv.t_2> {
  public static fv.t_2 provide(pu.A_2 client, pu.w handler, sd.t_2 extractor) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideTertiaryRetrofit(client, handler, extractor));
  }
}
