package app.di2;

import app.push.routing.ClassMapRegistry;

/**
 * Depends on whichever com.squareup.moshi.Moshi the graph supplies; two providers of that type exist here.
 */
public final class ClassMapRegistryProvider implements sr.d_2<ClassMapRegistry> {
  public static ClassMapRegistry provide(com.squareup.moshi.Moshi moshi) {
    return sr.g_2.e(AppModule.Companion.provideClassMapRegistry(moshi));
  }
}
