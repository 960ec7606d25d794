package app.network4;

import com.squareup.moshi.Moshi;

import sr.d_2;
import sr.g_2;

/** Factory for the tickets' Moshi (NetworkModule.provideMoshi); one shared instance of the factory. */
public final class ConverterModule implements d_2<Moshi> {
  private static final ConverterModule INSTANCE = new ConverterModule();

  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public static ConverterModule moshi() {
    return INSTANCE;
  }

  public static Moshi provideMoshi() {
    return g_2.e(NetworkModule.INSTANCE.provideMoshi());
  }
}
