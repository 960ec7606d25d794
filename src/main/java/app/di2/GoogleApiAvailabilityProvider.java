package app.di2;

/**
 * No inputs; PlayServicesResolverProvider takes the resulting GoogleApiAvailability as an argument.
 */
public final class GoogleApiAvailabilityProvider implements sr.d_2<com.google.android.gms.common.GoogleApiAvailability> {
  @Override
  public com.google.android.gms.common.GoogleApiAvailability get() {
    return provide();
  }

  public static com.google.android.gms.common.GoogleApiAvailability provide() {
    return sr.g_2.e(AppModule.Companion.provideGoogleApiAvailability());
  }
}
