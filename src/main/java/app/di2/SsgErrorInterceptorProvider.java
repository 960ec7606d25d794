package app.di2;

import com.velrilia.ssg.retrofit2.SsgHttpErrorInterceptor;

import app.welriro.service.ErrorCodeInterceptor;

/**
 * Adapts ErrorCodeInterceptor; IntegerStreamProvider also takes an interceptor of that same type.
 */
public final class SsgErrorInterceptorProvider implements sr.d_2<SsgHttpErrorInterceptor> {
  public static SsgHttpErrorInterceptor provide(ErrorCodeInterceptor errorCodeInterceptor) {
    return sr.g_2.e(AppModule.Companion.provideSsgErrorInterceptor(errorCodeInterceptor));
  }
}
