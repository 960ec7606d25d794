/*
 * Builds one shared Moshi instance on first use and registers the adapters that wallet and
 * validation JSON need. These are type-keyed subtypes for validation methods and objects, RFC 3339
 * dates, and enums that fall back to UNKNOWN. defaultMoshi and get() both return that same
 * instance.
 */
package wallet.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.mobility.app.validation.SkipUnknownValidationMethodListJsonAdapter
import com.velrilia.mobility.app.validation.dto.ValidationMethodDTO
import com.velrilia.mobility.app.validation.dto.ValidationObjectDTO
import validation.ValidationType
import java.util.Date

class MoshiProvider {
  companion object {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers still get a single Moshi.
     */
    private val moshi: Lazy<Moshi> = lazy { createMoshi() }

    val defaultMoshi: Moshi
      get() = moshi.value

    fun get(): Moshi = defaultMoshi

    private fun createMoshi(): Moshi =
      Moshi.Builder().apply {
        // Picks the subclass from the JSON "type" field. A missing or unlisted label yields a
        // fresh Unknown() instead of throwing.
        add(
          PolymorphicJsonAdapterFactory.of(ValidationMethodDTO::class.java, "type")
            .withSubtype(ValidationMethodDTO.Video::class.java, ValidationMethodDTO.Video.type.discriminator)
            .withSubtype(ValidationMethodDTO.QR::class.java, ValidationMethodDTO.QR.type.discriminator)
            .withSubtype(ValidationMethodDTO.VixBarcode::class.java, ValidationMethodDTO.VixBarcode.type.discriminator)
            .withSubtype(ValidationMethodDTO.NexumBarcode::class.java, ValidationMethodDTO.NexumBarcode.type.discriminator)
            .withDefaultValue(ValidationMethodDTO.Unknown())
        )
        // Here Unknown also has its own label, so an explicit UNKNOWN type decodes to
        // ValidationObjectDTO.Unknown just as an unlisted one does.
        add(
          PolymorphicJsonAdapterFactory.of(ValidationObjectDTO::class.java, "type")
            .withSubtype(ValidationObjectDTO.QR::class.java, ValidationObjectDTO.QR.type.discriminator)
            .withSubtype(ValidationObjectDTO.VixBarcode::class.java, ValidationObjectDTO.VixBarcode.type.discriminator)
            .withSubtype(ValidationObjectDTO.NexumBarcode::class.java, ValidationObjectDTO.NexumBarcode.type.discriminator)
            .withSubtype(ValidationObjectDTO.Unknown::class.java, ValidationType.UNKNOWN.discriminator)
            .withDefaultValue(ValidationObjectDTO.Unknown())
        )
        // Added after the polymorphic factories, and Moshi tries factories in the order they were
        // added.
        add(SkipUnknownValidationMethodListJsonAdapter())
        // nullSafe lets a JSON null become a null Date instead of failing.
        add(
          Date::class.java, Rfc3339DateJsonAdapter().nullSafe()
        )
        // An unrecognized string decodes to UNKNOWN instead of throwing. Matching uses the
        // constant name or a @Json name, not the constructor string.
        add(
          BenefitType::class.java,
          EnumJsonAdapter.create<BenefitType>(BenefitType::class.java)
            .withUnknownFallback(BenefitType.UNKNOWN)
        )
        // Uses the same fallback for tickets, so a state string missing from the enum becomes
        // TicketState.UNKNOWN.
        add(
          TicketState::class.java,
          EnumJsonAdapter.create<TicketState>(TicketState::class.java)
            .withUnknownFallback(TicketState.UNKNOWN)
        )
      }.build()
  }
}
