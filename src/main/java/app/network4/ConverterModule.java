package app.network4;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/** Factory for the tickets' Moshi (NetworkModule.provideMoshi); one shared instance of the factory. */
public final class ConverterModule implements Factory<Moshi> {
  private static final ConverterModule INSTANCE = new ConverterModule();

  @Override
  public Moshi get() {
    return provideMoshi();
  }

  public static ConverterModule moshi() {
    return INSTANCE;
  }

  public static Moshi provideMoshi() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMoshi());
  }
}
