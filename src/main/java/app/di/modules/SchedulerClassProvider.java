/*
 * Supplies the Controller class given by schedulerClass, with no inputs; a null class throws a
 * NullPointerException at provision.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulerClassProvider implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  public static Class<? extends com.bluelinelabs.conductor.Controller> provide() {
    return Preconditions.checkNotNullFromProvides(FragmentBindings.FACTORY.schedulerClass());
  }
}
