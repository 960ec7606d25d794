package app.di2;

import app.welriro.service.ErrorCodeInterceptor;

/**
 * No inputs; SsgErrorInterceptorProvider and IntegerStreamProvider both take this interceptor
 * type.
 */
public final class ErrorCodeInterceptorProvider implements sr.d_2<ErrorCodeInterceptor> {
  @Override
  public ErrorCodeInterceptor get() {
    return provide();
  }

  public static ErrorCodeInterceptor provide() {
    return sr.g_2.e(AppModule.Companion.provideSsgErrorInterceptor());
  }
}
