package push

/**
 * Represents a Mobility Push Message.
 */
data class MobilityPushMessage(
    private val payloadType: String,
    private val payload: String?
) {
    /**
     * The type name is always non-null; the payload body may be null.
     */
    fun getTypeName(): String {
        return payloadType
    }

    fun getPayloadBody(): String? {
        return payload
    }
}
