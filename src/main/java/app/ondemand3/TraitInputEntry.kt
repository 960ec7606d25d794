package app.ondemand3

import android.os.Parcelable
import app.transit4.PropertySpec
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName is the polymorphic type tag for MiraLioEntry. Changing it breaks previously
 * serialized data even if the class name stays.
 */
@Parcelize
@Serializable
@SerialName("com.velrilia.mobility.app.ondemand.TraitInputEntry")
data class TraitInputEntry(
  val propertyType: String,
  override val quantity: Int,
  override val name: String,
  override val min: Int,
  override val max: Int,
  val iconUrl: String,
  override val description: String?
) : MiraLioEntry, Parcelable {

  companion object {

    /**
     * Quantity starts at the property's defaultValue; it is not checked against min or max.
     */
    fun toTraitInputEntry(property: PropertySpec): TraitInputEntry = TraitInputEntry(
      propertyType = property.id,
      quantity = property.default,
      name = property.name,
      min = property.min,
      max = property.max,
      iconUrl = property.iconUrl,
      description = property.description
    )
  }

  /**
   * Copies the entry without bounds checks; quantity may fall outside min..max.
   */
  override fun withQuantity(quantity: Int): TraitInputEntry = copy(quantity = quantity)
}
