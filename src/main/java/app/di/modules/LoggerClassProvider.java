package app.di.modules;

/**
 * Shares its Class type with SchedulerClassProvider and ReporterClassProvider; callers get a
 * class, not an instance.
 */
public final class LoggerClassProvider implements sr.d_2<Class<? extends e6.d_2>> {
  public static Class<? extends e6.d_2> provide() {
    return sr.g_2.e(FragmentBindings.FACTORY.loggerClass());
  }
}
