package app.checkout2

/**
 * Returns a new list and leaves the receiver unchanged. Example: [A×2] plus A×3 gives [A×5].
 */
fun List<CartEntry>.addEntries(vararg entry: CartEntry): List<CartEntry> {
    return toMutableList().apply {
        entry.forEach { addEntry ->
            // Try to find existing entry
            val existing = find { it.productKey == addEntry.productKey }
            if (existing != null) {
                // If found, increase quantity
                val index = indexOf(existing)
                // Replaced at the same index to keep order; only the quantity comes from the added
                // entry, other fields stay as existing.
                val entry = existing.copy(quantity = existing.quantity + addEntry.quantity)
                removeAt(index)
                add(index, entry)
            } else {
                // If not found, add a new entry
                add(addEntry)
            }
        }
    }
}

/**
 * Entries not in the list are ignored. A result of zero or below drops the line: A×2 minus A×5
 * removes A.
 */
fun List<CartEntry>.removeEntries(vararg entry: CartEntry): List<CartEntry> {
    return toMutableList().apply {
        entry.forEach { removeEntry ->
            // Try to find existing entry
            val existing = find { it.productKey == removeEntry.productKey }
            if (existing != null) {
                val index = indexOf(existing)
                val newQuantity = existing.quantity - removeEntry.quantity
                // Remove existing
                removeAt(index)
                if (newQuantity > 0) {
                    // If there's a new non-zero quantity, re-add entry
                    add(index, existing.copy(quantity = newQuantity))
                }
            }
        }
    }
}

/**
 * Only clears promoOverrides; quantities are left as they are.
 */
fun List<CartEntry>.resetQuantities(): List<CartEntry> = map { it.copy(promoOverrides = null) }
