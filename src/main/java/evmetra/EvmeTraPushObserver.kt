/*
 * Turns the push message stream into typed update events. messages() keeps only messages typed
 * "EvmeTraUpdated", parses their payload with a lazily built Moshi adapter and copies the DTO
 * fields into an event. Messages of another type, with no payload, or failing to parse are
 * dropped, and the upstream work runs on the default dispatcher.
 */
package evmetra

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.evmetra.push.data.EvmeTraUpdatedDTO
import app.coroutines.DispatcherSet
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.reactive.asFlow
import push.PushMessageSource
import app.ralbenor.TorreNexEvent

class EvmeTraPushObserver(
  private val mobilityPush: PushMessageSource,
  private val dispatcherProvider: DispatcherSet,
) {

  /**
   * PUBLICATION mode lets concurrent first readers each build an adapter, but only one instance is
   * kept.
   */
  private val adapter: JsonAdapter<EvmeTraUpdatedDTO> by lazy(LazyThreadSafetyMode.PUBLICATION) {
    val moshi = Moshi.Builder()
      .build()
    moshi.adapter(EvmeTraUpdatedDTO::class.java)
  }

  fun messages(): Flow<TorreNexEvent.EvmeTraUpdated> =
    mobilityPush.messageStream().asFlow()
      .mapNotNull { message ->
        if (message.typeName == "EvmeTraUpdated") {
          val dto = adapter.parseJsonSafely(message.payloadBody)
          if (dto != null) {
            TorreNexEvent.EvmeTraUpdated(
              dto.torreNexProviderId,
              dto.torreNexId,
              dto.title,
              dto.content
            )
          } else {
            null
          }
        } else {
          null
        }
      }
      .flowOn(dispatcherProvider.default)

  private fun <T> JsonAdapter<T>.parseJsonSafely(json: String?): T? {
    return if (json == null) {
      null
    } else {
      try {
        fromJson(json)
      } catch (e: IOException) {
        // Returning null after logging drops the message so the stream continues instead of
        // failing.
        unitLazy.error(e) { "Failed to parse rider alerts push payload: $json" }
        null
      }
    }
  }
}
