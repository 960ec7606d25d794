/*
 * Exposes an Observable of Integer values that AppModule derives from the ErrorCodeInterceptor,
 * the type SsgErrorInterceptorProvider also consumes; a null stream throws.
 */
package app.di2;

import app.welriro.service.ErrorCodeInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntegerStreamProvider implements Factory<io.reactivex.Observable<Integer>> {
  public static io.reactivex.Observable<Integer> provide(ErrorCodeInterceptor errorCodeInterceptor) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideErrorCodeStream(errorCodeInterceptor));
  }
}
