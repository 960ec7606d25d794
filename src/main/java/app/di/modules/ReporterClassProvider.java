package app.di.modules;

/**
 * Same return type as SchedulerClassProvider; only the FragmentBindings method differs.
 */
public final class ReporterClassProvider implements sr.d_2<Class<? extends e6.d_2>> {
  public static Class<? extends e6.d_2> provide() {
    return sr.g_2.e(FragmentBindings.FACTORY.reporterClass());
  }
}
