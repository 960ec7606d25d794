package app.agreement.module;

import app.reflect.t_2;

import sr.d_2;
import sr.g_2;

public final class ConfigFactory implements d_2<t_2> {
  @Override
  public t_2 get() {
    return provideConfig();
  }

  public static ConfigFactory create() {
    // Returns the single shared instance; the holder class is initialized on first access, so
    // creation is lazy.
    return LegacyConfigFactory.INSTANCE;
  }

  public static t_2 provideConfig() {
    return g_2.e(WalletNetworkModule.Companion.createWalletMoshi());
  }

  /** Holds the shared factory instance. */
  public static final class LegacyConfigFactory {
    public static final ConfigFactory INSTANCE = new ConfigFactory();
  }
}
