package app.di.modules;

import agreement.api.AgreementApi;

/**
 * Built from an fv.t_2 alone; no other input reaches NetworkModule.
 */
public final class AnalyticsProvider implements sr.d_2<AgreementApi> {
  public static AgreementApi provide(fv.t_2 retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createAgreementApi(retrofit));
  }
}
