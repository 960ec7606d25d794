/*
 * Reads the high 64 bits of the id parsed as a UUID; an id not in UUID form makes UUID.fromString
 * throw.
 */
package app.journey.model

import java.util.UUID

val Journey.mostSignificantBits: Long
  get() = UUID.fromString(id).mostSignificantBits
