package app.di.modules;

/**
 * Provides a Class object, not an instance; ReporterClassProvider and LoggerClassProvider share
 * this return type.
 */
public final class SchedulerClassProvider implements sr.d_2<Class<? extends com.bluelinelabs.conductor.Controller>> {
  public static Class<? extends com.bluelinelabs.conductor.Controller> provide() {
    return sr.g_2.e(FragmentBindings.FACTORY.schedulerClass());
  }
}
