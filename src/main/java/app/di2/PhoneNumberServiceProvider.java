package app.di2;

import app.payment3.PhoneNumberService;

/**
 * Takes no inputs; everything it needs comes from inside AppModule.
 */
public final class PhoneNumberServiceProvider implements sr.d_2<PhoneNumberService> {
  @Override
  public PhoneNumberService get() {
    return provide();
  }

  public static PhoneNumberService provide() {
    return sr.g_2.e(AppModule.Companion.provideLocaleProvider());
  }
}
