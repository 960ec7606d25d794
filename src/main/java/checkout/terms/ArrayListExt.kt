package checkout.terms

/**
 * Ensure the elements are in an [ArrayList], which is [android.os.Bundle.putParcelableArrayList]'s preferred
 * collection class.
 */
fun <T> List<T>.toArrayList(): ArrayList<T> {
    // An existing ArrayList is returned as the same instance, not a copy, so later changes are
    // shared. Any other list, such as listOf(a), is copied.
    return this as? ArrayList<T>
            ?: ArrayList<T>(this)
}
