/*
 * Returns a Controller class object, not an instance, from FragmentBindings; a null class throws
 * when provided.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoggerClassProvider implements Factory<Class<? extends com.bluelinelabs.conductor.Controller>> {
  public static Class<? extends com.bluelinelabs.conductor.Controller> provide() {
    return Preconditions.checkNotNullFromProvides(FragmentBindings.FACTORY.loggerClass());
  }
}
