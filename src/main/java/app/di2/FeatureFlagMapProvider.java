package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands the com.google.common.base.Optional wrapper to FeatureDefaultsModule without opening it here.
 */
public final class FeatureFlagMapProvider implements Factory<FeatureFlagMap> {
  public static FeatureFlagMap provide(com.google.common.base.Optional<FeatureFlagMap> optionalFlags) {
    return Preconditions.checkNotNullFromProvides(FeatureDefaultsModule.Companion.provideFeatureDefaults(optionalFlags));
  }
}
