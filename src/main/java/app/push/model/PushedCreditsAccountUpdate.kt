/*
 * Pairs an id with one of three update kinds.
 */
package app.push.model

data class PushedCreditsAccountUpdate(
    val id: Long,
    val type: CreditsUpdateType
) {
    /**
     * ISSUED, UPDATED and EXPIRY are the only update kinds.
     */
    enum class CreditsUpdateType {
        ISSUED, UPDATED, EXPIRY
    }
}
