package app.di.providers;

import android.app.Application;

import n9.m_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseProviders implements Factory<m_2> {
  /**
   * Passes application and i unchanged to PaymentProviders.providers; the result goes through
   * Preconditions.checkNotNullFromProvides.
   */
  public static m_2 provideDatabase(Application application, int i) {
    return Preconditions.checkNotNullFromProvides(PaymentProviders.providers.provideDatabase(application, i));
  }
}
