package app.ralbenor

import android.net.Uri

/**
 * TorreNexProvider-related events from Push Notification.
 */
sealed interface TorreNexEvent {
  /**
   * Any change to the TorreNex list of this provider
   */
  data class EvmeTraUpdated(
    val torreNexProviderId: Long,
    val torreNexId: String?,
    val title: String,
    val content:String,
  ) : TorreNexEvent {
    /**
     * Links to a specific torreNex.
     */
    fun buildDeepLinkUri(): Uri {
      // Relative URI with no scheme or authority, e.g. provider 42 and alert "7" give
      // /evmetra/42?key.torreNexId=7.
      var builder = Uri.Builder().path("/evmetra")
        .appendPath(torreNexProviderId.toString())
      if (torreNexId != null) builder = builder.appendQueryParameter("key.torreNexId", torreNexId)
      return builder.build()
    }
  }
}
