package app.di.modules;

/**
 * Provides a Class object, not an instance; ReporterClassProvider and LoggerClassProvider share
 * this return type.
 */
public final class SchedulerClassProvider implements sr.d_2<Class<? extends e6.d_2>> {
  public static Class<? extends e6.d_2> provide() {
    return sr.g_2.e(FragmentBindings.FACTORY.schedulerClass());
  }
}
