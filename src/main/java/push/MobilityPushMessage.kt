package push

/**
 * Represents a Mobility Push Message.
 */
data class MobilityPushMessage(
    val payloadType: String,
    val payload: String?
) {
    /**
     * The type name is always non-null; the payload body may be null.
     */
    val typeName: String get() = payloadType

    val payloadBody: String? get() = payload
}
