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
         * An account without an expiry sorts after one with an expiry, and two without compare equal;
         * two set dates are ordered, earlier first.
         */
        @JvmField
        val expiresAtComparator = Comparator<CreditsAccount> { lhs, rhs ->
            if (lhs.expiresAt == null && rhs.expiresAt == null) return@Comparator 0
            if (lhs.expiresAt == null) return@Comparator 1
            if (rhs.expiresAt == null) return@Comparator -1
            lhs.expiresAt.compareTo(rhs.expiresAt)
        }

        @JvmField
        val amountComparator = Comparator<CreditsAccount> { lhs, rhs -> lhs.availableAmount.compareTo(rhs.availableAmount) }
    }

}
