/*
 * Outcome of catalog validation: Success carries nothing, while Failure carries a message.
 * failure() builds that message from a dump of the offending node and its children, indented by
 * depth, followed by the reason.
 */
package app.catalog.validation

import com.velrilia.mobility.app.catalog.data.api.dto.CatalogNodeDTO

sealed class ValidationResult {
    object Success : ValidationResult()

    class Failure(
        val message: String
    ) : ValidationResult() {
        companion object {
            fun failure(catalogNodeDTO: CatalogNodeDTO, depth: Int, reason: String): Failure {
                val message = "VALIDATION FAILED!" +
                        "\n" + dumpTree(catalogNodeDTO, depth) +
                        "\n" + "REASON: $reason"
                return Failure(message)
            }
        }
    }
}
