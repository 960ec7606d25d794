package app.agreement.module;

import com.squareup.moshi.Moshi;

import sr.d_2;
import sr.g_2;

public final class ConfigFactory implements d_2<Moshi> {
  @Override
  public Moshi get() {
    return provideConfig();
  }

  public static ConfigFactory create() {
    // Returns the single shared instance; the holder class is initialized on first access, so
    // creation is lazy.
    return LegacyConfigFactory.INSTANCE;
  }

  public static Moshi provideConfig() {
    return g_2.e(WalletNetworkModule.Companion.createWalletMoshi());
  }

  /** Holds the shared factory instance. */
  public static final class LegacyConfigFactory {
    public static final ConfigFactory INSTANCE = new ConfigFactory();
  }
}
