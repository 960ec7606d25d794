package app.di2;

import app.push.routing.ClassMapRegistry;

/**
 * Depends on whichever sd.t_2 the graph supplies; two providers of that type exist here.
 */
public final class ClassMapRegistryProvider implements sr.d_2<ClassMapRegistry> {
  public static ClassMapRegistry provide(sd.t_2 moshi) {
    return sr.g_2.e(AppModule.Companion.provideClassMapRegistry(moshi));
  }
}
