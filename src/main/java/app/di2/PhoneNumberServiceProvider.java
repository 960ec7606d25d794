/*
 * Supplies PhoneNumberService from AppModule's provideLocaleProvider with no inputs; get()
 * forwards to the static provide(), sharing its null check.
 */
package app.di2;

import app.payment3.PhoneNumberService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhoneNumberServiceProvider implements Factory<PhoneNumberService> {
  @Override
  public PhoneNumberService get() {
    return provide();
  }

  public static PhoneNumberService provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideLocaleProvider());
  }
}
