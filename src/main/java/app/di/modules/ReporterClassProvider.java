/*
 * Returns a Controller class from reporterClass rather than an instance; LoggerClassProvider and
 * SchedulerClassProvider provide this exact type.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReporterClassProvider implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  public static Class<? extends com.bluelinelabs.conductor.Controller> provide() {
    return Preconditions.checkNotNullFromProvides(FragmentBindings.FACTORY.reporterClass());
  }
}
