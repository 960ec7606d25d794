/*
 * Builds the com.squareup.picasso.u_2 instance from the Application and a MediaCacheService via
 * AppModule's providePicasso, throwing on a null result.
 */
package app.di2;

import android.app.Application;

import app.media.MediaCacheService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PicassoProvider implements Factory<com.squareup.picasso.u_2> {
  public static com.squareup.picasso.u_2 provide(Application app, MediaCacheService cacheService) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.providePicasso(app, cacheService));
  }
}
