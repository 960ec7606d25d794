/*
 * Orders tickets by a sequence of sort fields and returns the first non-zero field comparison.
 * compareField sends each SortField either to a direct date comparison or to a helper method. The
 * two activation helpers ask each ticket for its sub-state at the ServerTime's current time, so
 * the same pair can order differently as time passes. create builds the default chain: offline
 * activation, activation, expiration, creation, then name.
 */
package app.ticket

import app.time.ServerTime

/**
 * Comparator for tickets.
 * Fields are compared in order; the first non-zero result decides.
 */
class TicketComparator(
    private val compareBy: Set<SortField>,
    private val serverTime: ServerTime,
) : Comparator<Ticket> {

    /**
     * The iteration order of compareBy sets the priority. setOf keeps insertion order, so the
     * order listed in create is the comparison order. If every field ties, compare returns 0.
     */
    override fun compare(t1: Ticket, t2: Ticket): Int {
        for (field in compareBy) {
            val result = compareField(field, t1, t2)
            if (result != 0) return result
        }
        return 0
    }

    private fun compareField(field: SortField, t1: Ticket, t2: Ticket): Int {
        return when (field) {
            // Dates compare ascending, so older creation and sooner expiry sort first.
            SortField.CREATION -> t1.createdAt.compareTo(t2.createdAt)
            SortField.OFFLINE_ACTIVATION -> compareOfflineActivation(t1, t2)
            SortField.ACTIVATION -> compareActivation(t1, t2)
            SortField.EXPIRATION -> t1.expiresAt.compareTo(t2.expiresAt)
            SortField.NAME -> compareName(t1, t2)
        }
    }

    private fun compareOfflineActivation(t1: Ticket, t2: Ticket): Int {
        val a1 = t1.activationInfo
        val a2 = t2.activationInfo
        // Returns 0 whenever either ticket has no activationInfo, which leaves the decision to
        // later fields.
        return when {
            // Prioritize offline activated tickets
            a1 != null && a1.isOfflineActivated && a2 != null && !a2.isOfflineActivated -> -1
            a1 != null && !a1.isOfflineActivated && a2 != null && a2.isOfflineActivated -> 1
            // Both offline activated: ineligible state first, then by activation time
            a1 != null && a1.isOfflineActivated && a2 != null && a2.isOfflineActivated -> {
                // Example: if both are offline-activated and t1 is Ineligible but t2 is not, the
                // result is -1. If both or neither are Ineligible, the earlier activatedAt sorts
                // first.
                when {
                    t1.resolveSubState(serverTime.currentTime) is ActivationStatus.Ineligible &&
                        t2.resolveSubState(serverTime.currentTime) !is ActivationStatus.Ineligible -> -1
                    t1.resolveSubState(serverTime.currentTime) !is ActivationStatus.Ineligible &&
                        t2.resolveSubState(serverTime.currentTime) is ActivationStatus.Ineligible -> 1
                    else -> a1.activatedAt.compareTo(a2.activatedAt)
                }
            }
            else -> 0
        }
    }

    private fun compareActivation(t1: Ticket, t2: Ticket): Int {
        val a1 = t1.activationInfo
        val a2 = t2.activationInfo
        return when {
            // Prioritize activated tickets
            (a1 == null && a2 != null) || (a1 != null && a2 == null) -> if (a1 != null) -1 else 1
            // Prioritize recent activations
            a1 != null && a2 != null -> {
                val s1 = t1.resolveSubState(serverTime.currentTime)
                val s2 = t2.resolveSubState(serverTime.currentTime)
                // The two scores sum to -1 when only t1 is Activated or RecentlyActivated, and to
                // +1 when only t2 is. They sum to 0 when both or neither are.
                val result = when {
                    s1 is ActivationStatus.Activated || s1 is ActivationStatus.RecentlyActivated -> -1
                    else -> 0
                } + when {
                    s2 is ActivationStatus.Activated || s2 is ActivationStatus.RecentlyActivated -> 1
                    else -> 0
                }
                // The arguments are swapped here, so on a tie the later activation time sorts
                // first.
                if (result != 0) result else a2.activatedAt.compareTo(a1.activatedAt)
            }
            else -> 0
        }
    }


    /**
     * Ties on nameShort are broken by the first item's name. A ticket with items sorts before one
     * without, and two itemless tickets tie.
     */
    private fun compareName(t1: Ticket, t2: Ticket): Int {
        var result = t1.nameShort.compareTo(t2.nameShort)
        if (result != 0) {
            return result
        }

        if (t1.items.isEmpty() && t2.items.isEmpty()) {
            return 0
        }

        if (t1.items.isNotEmpty() && t2.items.isNotEmpty()) {
            return t1.items[0].item.name.compareTo(t2.items[0].item.name)
        } else {
            return if (t1.items.isEmpty()) 1 else -1
        }
    }

    companion object {
        /**
         * The field order listed here is the priority compare uses.
         */
        fun create(serverTime: ServerTime): TicketComparator {
            return TicketComparator(
                setOf(
                    SortField.OFFLINE_ACTIVATION,
                    SortField.ACTIVATION,
                    SortField.EXPIRATION,
                    SortField.CREATION,
                    SortField.NAME,
                ),
                serverTime,
            )
        }
    }
}
