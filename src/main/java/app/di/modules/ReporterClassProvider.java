package app.di.modules;

/**
 * Same return type as SchedulerClassProvider; only the FragmentBindings method differs.
 */
public final class ReporterClassProvider implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  public static Class<? extends com.bluelinelabs.conductor.Controller> provide() {
    return sr.g_2.e(FragmentBindings.FACTORY.reporterClass());
  }
}
