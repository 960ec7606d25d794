/*
 * Builds RalneTiaController from account details and supplies its tag, which LegacyAccountMigrator
 * compares against the backstack top.
 */
package ralnetia

import com.bluelinelabs.conductor.Controller

class MigrationControllerFactory : MigrationControllerProvider {
    override fun createController(accountDetails: AccountDetails): Controller =
        RalneTiaController(accountDetails)

    override fun getTag(): String = RalneTiaController.LEGACY_ACCOUNT_MIGRATION_CONTROLLER_TAG
}
