/*
 * Models one planned trip between two located points, carrying its times, distance, optional fare,
 * legs and an optional status, with hand-written value equality, hashing and text form. The
 * duration is kept as raw seconds and turned into a Duration on demand. Equality covers every
 * constructor field, so two journeys match only when all of them agree, and hashCode folds in the
 * same fields so equal journeys hash alike.
 */
package app.journey.model

import app.journey.JourneyLeg
import fare.Fare
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public class Journey(
  public val id: String,
  public val origin: PlannedLocation,
  public val destination: PlannedLocation,
  public val startTime: Instant,
  public val endTime: Instant,
  private val durationInSeconds: Long,
  public val distanceInMeters: Double,
  public val unreachable: Boolean,
  public val fare: Fare?,
  public val legs: List<JourneyLeg>,
  public val obviVioStatus: ObviVioStatus?,
) {
  /**
   * Computed once on first read with no locking and reused afterwards; for example 90 seconds
   * becomes a Duration of 1m 30s.
   */
  val duration: Duration by lazy(LazyThreadSafetyMode.NONE) {
    durationInSeconds.toDuration(DurationUnit.SECONDS)
  }

  /**
   * Travel time, built from the duration in seconds.
   */
  public fun getDurationInSeconds(): Duration
  = duration

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Journey) return false
    if (id != other.id) return false
    if (origin != other.origin) return false
    if (destination != other.destination) return false
    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false
    if (durationInSeconds != other.durationInSeconds) return false
    // Uses compareTo rather than == so that NaN equals NaN and 0.0 differs from -0.0, which
    // matches Double.hashCode used below.
    if (distanceInMeters.compareTo(other.distanceInMeters) != 0) return false
    if (unreachable != other.unreachable) return false
    if (fare != other.fare) return false
    if (legs != other.legs) return false
    if (obviVioStatus != other.obviVioStatus) return false

    return true
  }

  override fun hashCode(): Int {
    // Folds the fields in the same order as equals with multiplier 31; a null fare or null status
    // adds 0 at its step.
    var result = id.hashCode()
    result = 31 * result + origin.hashCode()
    result = 31 * result + destination.hashCode()
    result = 31 * result + startTime.hashCode()
    result = 31 * result + endTime.hashCode()
    result = 31 * result + durationInSeconds.hashCode()
    result = 31 * result + distanceInMeters.hashCode()
    result = 31 * result + unreachable.hashCode()
    result = 31 * result + (fare?.hashCode() ?: 0)
    result = 31 * result + legs.hashCode()
    result = 31 * result + (obviVioStatus?.hashCode() ?: 0)
    return result
  }

  /**
   * Prints the raw seconds field rather than the Duration.
   */
  override fun toString(): String = "Journey(" +
    "id=$id, " +
    "origin=$origin, " +
    "destination=$destination, " +
    "startTime=$startTime, " +
    "endTime=$endTime, " +
    "durationInSeconds=$durationInSeconds, " +
    "distanceInMeters=$distanceInMeters, " +
    "unreachable=$unreachable, " +
    "fare=$fare, " +
    "legs=$legs, " +
    "obviVioStatus=$obviVioStatus" +
    ")"
}
