package app.di.modules;

import agreement.api.AgreementApi;

/**
 * Built from an retrofit2.Retrofit alone; no other input reaches NetworkModule.
 */
public final class AnalyticsProvider implements sr.d_2<AgreementApi> {
  public static AgreementApi provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createAgreementApi(retrofit));
  }
}
