package app.di2;

/**
 * Mirrors RetrofitProvider's inputs but delegates to NetworkModule instead of AppModule.
 */
public final class NetworkRetrofitProvider implements sr.d_2<fv.t_2> {
  public static fv.t_2 provide(pu.A_2 client, pu.w baseUrl, sd.t_2 moshi) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideRetrofit(client, baseUrl, moshi));
  }
}
