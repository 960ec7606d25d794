package app.di2;

/**
 * Hands the ha.k_2 wrapper to FeatureDefaultsModule without opening it here.
 */
public final class FeatureFlagMapProvider implements sr.d_2<FeatureFlagMap> {
  public static FeatureFlagMap provide(ha.k_2<FeatureFlagMap> optionalFlags) {
    return sr.g_2.e(FeatureDefaultsModule.INSTANCE.provideFeatureFlagMap(optionalFlags));
  }
}
