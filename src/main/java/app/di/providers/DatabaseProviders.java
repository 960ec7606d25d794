package app.di.providers;

import android.app.Application;

import n9.m_2;

import sr.d_2;
import sr.g_2;

public final class DatabaseProviders implements d_2<m_2> {
  /**
   * Passes application and i unchanged to PaymentProviders.providers; the result goes through
   * g_2.e.
   */
  public static m_2 provideDatabase(Application application, int i) {
    return g_2.e(PaymentProviders.providers.provideDatabase(application, i));
  }
}
