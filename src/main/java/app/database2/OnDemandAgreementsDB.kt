/*
 * Holds one on-demand agreement row: a numeric id and its stored JSON.
 */
package app.database2

data class OnDemandAgreementsDB(
    val id: Long,
    val agreementJson: String
)
