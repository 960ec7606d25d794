package app.media

import app.payment3.UrlOpener
import okhttp3.Call

/**
 * HTTP cache for media resources.
 */
interface MediaCacheService : UrlOpener {

  /**
   * Calls made through this factory use the media cache.
   */
  val clientBuilder: Call.Factory
}
