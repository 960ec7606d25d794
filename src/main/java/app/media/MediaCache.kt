/*
 * Caches media downloads on disk through an OkHttp client that is built on first use. openUrl
 * sends a background GET, and the callback reads the whole body only for successful image, audio
 * or video responses that came from the network, which is what makes the cache store them. The
 * client's interceptors replace responses without a media content type by an empty 415 response
 * and, when a logger is given, add request logging and the optional metadata header interceptor.
 */
package app.media

import app.cache.network.LoggingInterceptor
import app.cache.network.StaleIfErrorInterceptor
import mu.KLogger
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

/**
 * HTTP cache for media resources, kept in a "media-cache" folder under [cacheDir].
 *
 * [openUrl] requests a URL in the background and reads the whole body of successful image, audio
 * and video responses that came from the network, so that they are stored in the cache.
 */
class MediaCache(
  private val cacheDir: File,
  private val maxCacheSizeBytes: Long = 40L * 1024 * 1024,
  private val logger: KLogger? = null,
  private val apiMetaDataHeaderInterceptor: Interceptor? = null
) : MediaCacheService {

  /**
   * Built lazily, so the cache folder and interceptors are set up on the first use of
   * clientBuilder or openUrl.
   */
  private val client: OkHttpClient by lazy { buildClient() }

  override val clientBuilder: Call.Factory get() = client

  override fun openUrl(url: String) {

    // A string that does not parse as an HTTP URL is dropped without a request or a log line.
    val u = url.toHttpUrlOrNull() ?: return
    logger?.debug("Caching resource at: $u")
    val request = Request.Builder().get().url(u).build()
    FirebasePerfOkHttpClient.enqueue(clientBuilder.newCall(request), object : Callback {

      override fun onFailure(call: Call, e: IOException) {
        logger?.warn("Caching resource failed: ${call.request().url}", e)
      }

      override fun onResponse(call: Call, response: Response) {
        // use closes the response on every return path below, including the early returns.
        response.use {
          if (!response.isSuccessful) return
          val body = response.body ?: return
          // The type is the part before the slash, so "image/png" passes. A null networkResponse
          // means the answer came from the cache, so there is nothing new to store.
          if (!MEDIA_TYPES.contains(body.contentType()?.type) || response.networkResponse == null) return
          // Reading the body to the end lets OkHttp's cache finish writing the entry; the bytes
          // themselves are thrown away and only their count is logged.
          val buff = Buffer()
          body.source().use {
            @Suppress("BlockingMethodInNonBlockingContext")
            it.readAll(buff)
          }
          logger?.debug("Cached resource at: ${call.request().url}, body: ${buff.size} bytes")
        }
      }
    })
  }

  private class MediaCacheLogger(private val logger: KLogger) : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
      logger.debug(message)
    }
  }

  /**
   * An interceptor to verify that we only cache [MEDIA_TYPES].
   * If the media type is not supported, it returns 415.
   */
  @Suppress("UnusedPrivateMember")
  private class ContentTypeInterceptor(private val logger: KLogger?) : Interceptor {
    /**
     * Zero-length body given to every 415 response this interceptor builds.
     */
    private val unsupportedBody: ResponseBody = ByteArray(0).toResponseBody()

    override fun intercept(chain: Interceptor.Chain): Response {
      val request = chain.request()
      val response = chain.proceed(request)
      // A missing content type gives contains(null), which is false, so such responses are also
      // turned into 415.
      return if (MEDIA_TYPES.contains(response.body?.contentType()?.type).not()) {
        logger?.info("Cannot process content-type ${response.body?.contentType()} at: ${request.url}")
        response.close()
        // Unsupported Media Type
        Response.Builder()
          .request(chain.request())
          .protocol(Protocol.HTTP_1_1)
          .code(HttpURLConnection.HTTP_UNSUPPORTED_TYPE)
          .message("Unsupported content-type ${response.body?.contentType()}")
          .body(unsupportedBody)
          .build()
      } else {
        response
      }
    }
  }

  companion object {
    private val MEDIA_TYPES = arrayOf("image", "audio", "video")

    /**
     * Application interceptors run in the order they are added, and responses pass back in
     * reverse, so StaleIfErrorInterceptor sees the 415 built by ContentTypeInterceptor. The
     * metadata header interceptor is added only when a logger is present.
     */
    private fun MediaCache.buildClient(): OkHttpClient {
      val builder = OkHttpClient.Builder()
      val cacheDir = File(cacheDir, "media-cache")
      // With the default size the cache holds at most 40 × 1024 × 1024 = 41,943,040 bytes.
      builder.cache(Cache(cacheDir, maxCacheSizeBytes))
      builder.addInterceptor(StaleIfErrorInterceptor())
      builder.addInterceptor(ContentTypeInterceptor(logger))

      logger?.let { log ->
        val logging = HttpLoggingInterceptor(MediaCacheLogger(log)).apply {
          // BASIC logs only the request and response lines, not headers or bodies.
          level = HttpLoggingInterceptor.Level.BASIC
        }

        apiMetaDataHeaderInterceptor?.let {
          builder.addInterceptor(it)
        }

        builder.addInterceptor(logging)
        builder.addInterceptor(LoggingInterceptor(log))
      }
      return builder.build()
    }
  }
}
