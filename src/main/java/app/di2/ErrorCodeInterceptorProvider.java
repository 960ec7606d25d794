/*
 * Creates the ErrorCodeInterceptor from the no-argument provideSsgErrorInterceptor overload in
 * AppModule; IntegerStreamProvider and SsgErrorInterceptorProvider both take this type as input.
 */
package app.di2;

import app.welriro.service.ErrorCodeInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ErrorCodeInterceptorProvider implements Factory<ErrorCodeInterceptor> {
  @Override
  public ErrorCodeInterceptor get() {
    return provide();
  }

  public static ErrorCodeInterceptor provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideSsgErrorInterceptor());
  }
}
