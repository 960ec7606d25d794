package app.di2;

import app.push.routing.ClassMapRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Depends on whichever com.squareup.moshi.Moshi the graph supplies; two providers of that type exist here.
 */
public final class ClassMapRegistryProvider implements Factory<ClassMapRegistry> {
  public static ClassMapRegistry provide(com.squareup.moshi.Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideClassMapRegistry(moshi));
  }
}
