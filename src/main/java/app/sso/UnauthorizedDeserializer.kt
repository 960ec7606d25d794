package app.sso

import aws.sdk.kotlin.runtime.auth.credentials.internal.sso.model.UnauthorizedException
import v5.u_2

/**
 * Reads the "message" field of the payload into [builder] and skips all other fields.
 */
internal fun deserialize(builder: UnauthorizedException.a_2, payload: ByteArray) {
    val deserializer: t5.a_2 = v5.e_2(payload)
    val messageDescriptor = t5.h_2(
        t5.m_2.h_2,
        u_2("message"),
    )
    val objDescriptor = t5.i_2.a_2().apply { b(messageDescriptor) }.a()
    val struct = deserializer.h(objDescriptor)
    loop@ while (true) {
        when (struct.k()) {
            // Fields may arrive in any order; the loop ends only when no field is left, and fields
            // other than "message" are skipped.
            messageDescriptor.a() -> builder.d(struct.i())
            null -> break@loop
            else -> struct.skipValue()
        }
    }
}
