/*
 * Supplies a Moshi from WalletNetworkModule.createWalletMoshi with no inputs; create() hands out
 * one shared factory held by the nested LegacyConfigFactory.
 */
package app.agreement.module;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideConfig();
  }

  public static ConfigFactory create() {
    return LegacyConfigFactory.INSTANCE;
  }

  /**
   * Each call reaches createWalletMoshi again; the factory itself keeps no Moshi.
   */
  public static Moshi provideConfig() {
    return Preconditions.checkNotNullFromProvides(WalletNetworkModule.Companion.createWalletMoshi());
  }

  /** Holds the shared factory instance. */
  public static final class LegacyConfigFactory {
    public static final ConfigFactory INSTANCE = new ConfigFactory();
  }
}
