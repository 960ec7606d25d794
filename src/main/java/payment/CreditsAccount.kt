package payment

import java.util.Comparator
import java.util.Date

data class CreditsAccount(
    val id: Long,
    val availableAmount: Long,
    val creditsUnit: String,
    val createdAt: Date,
    val expiresAt: Date?,
) {

        companion object {
        /**
         * If either side lacks an expiry the two compare equal; only two set dates are ordered,
         * earlier first.
         */
        @JvmField
        val expiresAtComparator = Comparator<CreditsAccount> { lhs, rhs ->
            if (lhs.expiresAt == null || rhs.expiresAt == null) return@Comparator 0
            lhs.expiresAt.compareTo(rhs.expiresAt)
        }

        @JvmField
        val amountComparator = Comparator<CreditsAccount> { lhs, rhs -> lhs.availableAmount.compareTo(rhs.availableAmount) }
    }

}
