package app.di.modules;

import agreement.api.AgreementApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Built from an retrofit2.Retrofit alone; no other input reaches NetworkModule.
 */
public final class AnalyticsProvider implements Factory<AgreementApi> {
  public static AgreementApi provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createAgreementApi(retrofit));
  }
}
