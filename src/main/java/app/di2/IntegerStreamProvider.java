package app.di2;

import app.welriro.service.ErrorCodeInterceptor;

/**
 * The Integer stream comes from ErrorCodeInterceptor; AppModule calls it an error-code stream.
 */
public final class IntegerStreamProvider implements sr.d_2<io.reactivex.Observable<Integer>> {
  public static io.reactivex.Observable<Integer> provide(ErrorCodeInterceptor errorCodeInterceptor) {
    return sr.g_2.e(AppModule.Companion.provideErrorCodeStream(errorCodeInterceptor));
  }
}
