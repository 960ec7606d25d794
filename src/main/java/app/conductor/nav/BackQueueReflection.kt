package app.conductor.nav

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

/**
 * The back queue is a private field of [NavController], so it is read through reflection.
 * Returns an empty list if it can't be read.
 */
@Suppress("UNCHECKED_CAST")
internal fun NavController.getBackQueue(): List<NavBackStackEntry> {
    // The name "backQueue" must equal the private field's name in NavController. Any failure, including a
    // field that isn't a List, gives an empty list. Element types are not checked.
    return try {
        val backQueuePropertyName = "backQueue"
        val declaredField = NavController::class.java.getDeclaredField(backQueuePropertyName)
        declaredField.isAccessible = true
        declaredField.get(this) as List<NavBackStackEntry>
    } catch (e: Exception) {
        emptyList()
    }
}
