package app.di2;

import android.app.Application;

import app.media.MediaCacheService;

/**
 * Combines the Application with MediaCacheService; the result type is in the Picasso package.
 */
public final class PicassoProvider implements sr.d_2<com.squareup.picasso.u_2> {
  public static com.squareup.picasso.u_2 provide(Application app, MediaCacheService cacheService) {
    return sr.g_2.e(AppModule.Companion.providePicasso(app, cacheService));
  }
}
