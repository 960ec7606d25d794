package app.di2;

/**
 * Hands the com.google.common.base.Optional wrapper to FeatureDefaultsModule without opening it here.
 */
public final class FeatureFlagMapProvider implements sr.d_2<FeatureFlagMap> {
  public static FeatureFlagMap provide(com.google.common.base.Optional<FeatureFlagMap> optionalFlags) {
    return sr.g_2.e(FeatureDefaultsModule.INSTANCE.provideFeatureFlagMap(optionalFlags));
  }
}
