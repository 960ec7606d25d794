package app.di.modules;

/**
 * Shares its Class type with SchedulerClassProvider and ReporterClassProvider; callers get a
 * class, not an instance.
 */
public final class LoggerClassProvider implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  public static Class<? extends com.bluelinelabs.conductor.Controller> provide() {
    return sr.g_2.e(FragmentBindings.FACTORY.loggerClass());
  }
}
