package app.di2;

/**
 * Same inputs as NetworkRetrofitProvider, but AppModule builds it instead of NetworkModule.
 */
public final class RetrofitProvider implements sr.d_2<fv.t_2> {
  public static fv.t_2 provide(pu.A_2 okHttpClient, pu.w baseUrl, sd.t_2 moshi) {
    return sr.g_2.e(AppModule.Companion.provideRetrofit(okHttpClient, baseUrl, moshi));
  }
}
