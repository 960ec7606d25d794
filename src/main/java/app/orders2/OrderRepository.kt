package app.orders2

import android.content.SharedPreferences
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import retry2.Result
import topup.TopUpOrder

/**
 * The device's store of top-up orders that are not placed yet: each TopUpOrder as JSON (its SerialNames) under
 * its id. No file held this class: written from its callers (TopUpOrderServiceImpl adds and finds orders, the
 * order decorators update them while they are paid and remove them once placed), only the members they call.
 */
class OrderRepository(private val preferences: SharedPreferences) {

    private val json = Json {
        serializersModule = SerializersModule { contextual(UuidSerializer) }
    }

    /** Storage errors come back as a failure result. */
    suspend fun addOrder(order: TopUpOrder): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            write(order)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    /** Null when no order with this id is stored. */
    suspend fun findOrder(id: UUID): TopUpOrder? = withContext(Dispatchers.IO) {
        preferences.getString(id.toString(), null)?.let { json.decodeFromString(TopUpOrder.serializer(), it) }
    }

    suspend fun updateOrder(order: TopUpOrder) = withContext(Dispatchers.IO) { write(order) }

    suspend fun removeOrder(id: UUID) = withContext(Dispatchers.IO) {
        preferences.edit().remove(id.toString()).commit()
    }

    private fun write(order: TopUpOrder) {
        check(preferences.edit().putString(order.orderId.toString(), json.encodeToString(TopUpOrder.serializer(), order)).commit()) {
            "Top-up order ${order.orderId} could not be stored"
        }
    }

    private object UuidSerializer : KSerializer<UUID> {
        override val descriptor = PrimitiveSerialDescriptor("java.util.UUID", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: UUID) = encoder.encodeString(value.toString())
        override fun deserialize(decoder: Decoder): UUID = UUID.fromString(decoder.decodeString())
    }
}
