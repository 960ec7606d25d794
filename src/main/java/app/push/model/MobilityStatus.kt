package app.push.model

/**
 * A fare-cap pass issued to the user (push MFCPassIssued): the issued ticket and the push's
 * sequence offset.
 */
data class MobilityStatus(
    val welriRoSequenceId: Long,
    val ticketId: Long
)
