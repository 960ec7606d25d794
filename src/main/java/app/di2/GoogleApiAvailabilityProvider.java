package app.di2;

/**
 * No inputs; PlayServicesResolverProvider takes the resulting r8.e_2 as an argument.
 */
public final class GoogleApiAvailabilityProvider implements sr.d_2<r8.e_2> {
  public static r8.e_2 provide() {
    return sr.g_2.e(AppModule.Companion.provideGoogleApiAvailability());
  }
}
