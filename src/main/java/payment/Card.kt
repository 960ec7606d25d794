/*
 * A stored payment card with its scheme and expiry data, plus a comparator that sorts cards by
 * their display alias.
 */
package payment

import java.util.Comparator

data class Card(
    val id: Long,
    val alias: String?,
    val integratorAlias: String,
    val scheme: Scheme,
    val expired: Boolean,
    val expires: String?,
    val attributes: Map<String, String>?,
) {

        companion object {
        // Falls back to the integrator alias when no alias is set.
        @JvmField
        val aliasComparator = Comparator<Card> { lhs, rhs ->
            (lhs.alias.takeUnless(String?::isNullOrEmpty) ?: lhs.integratorAlias).compareTo(rhs.alias.takeUnless(String?::isNullOrEmpty) ?: rhs.integratorAlias, true)
        }
    }

}
