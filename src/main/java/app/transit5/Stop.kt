/*
 * Describes a transit stop together with its favorite options from FavoriteState, keyed by a
 * UniqueStopId that wraps a UniqueId. The feed part and the local stop part are read through that
 * wrapper, and its companion parses aggregate id strings into it.
 */
package app.transit5

import android.os.Parcelable
import app.model.Coordinate
import app.norretor.model.Alert
import app.norretor.model.FavoriteState
import app.norretor.model.FavoriteState.FavoriteOptions
import app.norretor.model.UniqueId
import kotlinx.parcelize.Parcelize

public data class Stop(
  val uniqueId: UniqueStopId,
  val name: String,
  val code: String?,
  val description: String?,
  val location: Coordinate,
  val parkingPlaces: Int?,
  val properties: List<StopProperty>,
  val iconUrl: String,
  val transitMode: String,
  val agency: String?,
  val alerts: List<Alert>?,
  override val appliedFavoriteOptions: FavoriteOptions?,
  override val availableFavoriteOptions: FavoriteOptions?,
) : FavoriteState {
  /**
   * Cached on first read; under PUBLICATION concurrent first reads may each compute it, but only
   * one value is kept.
   */
  val stopId: String by lazy(LazyThreadSafetyMode.PUBLICATION) {
    uniqueId.localId
  }
  val feedId: String by lazy(LazyThreadSafetyMode.PUBLICATION) {
    uniqueId.feedId
  }

  /**
   * Parcelable value class over UniqueId; its second constructor joins with SEPARATOR, so feed
   * "bus" and stop "42" give "bus:42".
   */
  @Parcelize
  @JvmInline
  value class UniqueStopId(val uniqueId: UniqueId) : Parcelable {
    /**
     * Combine [feedId] and [stopId] into a UniqueStopId
     */
    constructor(
      feedId: String,
      stopId: String,
    ) : this(UniqueId("$feedId$SEPARATOR$stopId"))

    companion object {
      const val SEPARATOR: String = ":"

      // Returns null whenever UniqueId.fromAggregateId does, so both extractors below also return
      // null on input it cannot parse.
      fun fromAggregateId(aggregateId: String): UniqueStopId? =
        UniqueId.fromAggregateId(aggregateId)?.let { UniqueStopId(it) }

      fun extractFeedIdPart(aggregateId: String): String? = fromAggregateId(aggregateId)?.feedId

      fun extractStopIdPart(aggregateId: String): String? = fromAggregateId(aggregateId)?.localId
    }

    fun toIdString(): String = uniqueId.value

    val feedId: String
      get() = uniqueId.feedId

    val localId: String
      get() = uniqueId.localId
  }

  public enum class StopProperty {
    WHEELCHAIR_ACCESSIBLE,
    DEPARTURES_TABLE,
  }
}
