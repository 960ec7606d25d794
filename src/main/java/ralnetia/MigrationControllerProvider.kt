/*
 * Separates creating the migration controller from the tag that marks it in the router backstack.
 */
package ralnetia

import com.bluelinelabs.conductor.Controller

interface MigrationControllerProvider {
    fun createController(accountDetails: AccountDetails): Controller
    fun getTag(): String
}
