/*
 * Turns an ErrorCodeInterceptor into the SsgHttpErrorInterceptor that HttpClientProvider takes,
 * using AppModule's one-argument provideSsgErrorInterceptor overload; null results throw.
 */
package app.di2;

import com.velrilia.ssg.retrofit2.SsgHttpErrorInterceptor;

import app.welriro.service.ErrorCodeInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsgErrorInterceptorProvider implements Factory<SsgHttpErrorInterceptor> {
  public static SsgHttpErrorInterceptor provide(ErrorCodeInterceptor errorCodeInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideSsgErrorInterceptor(errorCodeInterceptor));
  }
}
