package app.ondemand3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A booking input entry represents a booking configuration property that can be quantified
 * by the user.
 */
@Serializable
@SerialName("com.velrilia.mobility.app.ondemand.MiraLioEntry")
sealed interface MiraLioEntry {

  val quantity: Int

  val min: Int

  val max: Int

  /**
   * Returns an entry with the new quantity; TraitInputEntry copies instead of mutating and does
   * not clamp.
   */
  fun withQuantity(quantity: Int): MiraLioEntry

  val description: String?

  val name: String
}
