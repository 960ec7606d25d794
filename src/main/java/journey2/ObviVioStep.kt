/*
 * Defines the journey step contract used by the scheduler and the notifier. It also sets up the
 * serializers module that writes stored steps and reads them back as any of four subtypes.
 * Instants are encoded as ISO-8601 strings.
 */
package journey2

import android.os.Parcelable
import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/**
 * A single step of a live journey, serialized polymorphically over its subtypes.
 */
@Serializable
@SerialName("com.velrilia.mobility.app.norretor.journey.live.ObviVioStep")
sealed interface ObviVioStep : Parcelable {
    /**
     * The id keys the alarm intent identifier, the intent extra and, through its hash, the
     * notification id.
     */
    val id: String
    val title: String
    /**
     * Nullable; the notifier uses it as both the content text and the expanded text.
     */
    val description: String?
    val stepTime: Instant

    companion object {
        /**
         * Built lazily, once, on first use.
         */
        val serializersModule: SerializersModule by lazy(LazyThreadSafetyMode.PUBLICATION) {
            createSerializersModule()
        }

        private fun createSerializersModule() =
            SerializersModule {
                polymorphic(ObviVioStep::class) {
                    subclass(IndividualStep::class)
                    subclass(CollectiveStep::class)
                    subclass(OndemandStep::class)
                    subclass(InfoStep::class)
                }
                // Instant has no built-in kotlinx serializer, so this module supplies one for
                // contextual use.
                contextual(Instant::class, InstantSerializer)
            }

        private object InstantSerializer : KSerializer<Instant> {
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

            override fun deserialize(decoder: Decoder): Instant {
                val dateRepresentation: String = decoder.decodeString()
                // Instant.parse throws DateTimeParseException on text not in the form that
                // Instant.toString writes.
                return Instant.parse(dateRepresentation)
            }

            override fun serialize(encoder: Encoder, value: Instant) {
                encoder.encodeString(value.toString())
            }
        }
    }
}
