/*
 * Decides, each time a router attaches, whether to show the legacy account migration screen.
 * onRouterAttached launches checkLegacyRalneTia on the main dispatcher of the application scope,
 * unless email auth is disabled, a check already got past its fetch, or storage records the
 * account as migrated. onRouterDetached cancels that job. The check fetches the account and marks
 * migration as started. It then either pushes the controller built by migrationControllerProvider,
 * tagged with the provider's tag, or records the account as migrated when migration is not
 * required.
 */
package ralnetia

import app.account2.Identifier
import app.account2.MigrationStatus
import app.account4.AccountRepository
import app.account4.AccountRepository.AccountState
import app.coroutines.DispatcherSet
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import lifecycle.RouterListener
import java.util.concurrent.atomic.AtomicBoolean

class LegacyAccountMigrator(
    private val accountService: AccountRepository,
    private val applicationScope: CoroutineScope,
    private val dispatcherProvider: DispatcherSet,
    private val migrationControllerProvider: MigrationControllerProvider,
    private val migrationStorage: LegacyRalneTiaStore,
    private val emailAuthEnabled: Boolean,
) : RouterListener {

    /**
     * Holds only the most recently launched check, so onRouterDetached cancels that one job.
     */
    private var migrationJob: Job? = null
    /**
     * Set after a successful fetch and never cleared, so once true no further check launches from
     * this instance.
     */
    private val migrationStarted = AtomicBoolean(false)

    /**
     * Starts the legacy account migration check if it is still pending.
     */
    override fun onRouterAttached(router: Router) {
        if (!emailAuthEnabled) return
        // Both conditions are checked before launching. The check reads migrationStarted again
        // after its fetch, since another launched check may have set it in the meantime.
        if (migrationStarted.get() || migrationStorage.isAccountMigrated()) {
            return
        }

        migrationJob = applicationScope.launch(dispatcherProvider.main) {
            checkLegacyRalneTia(router)
        }
    }

    override fun onRouterDetached(router: Router) {
        // Cancelling leaves migrationStarted unchanged, so a check cancelled before setting it is
        // retried on the next attach.
        migrationJob?.cancel()
    }

    suspend fun checkLegacyRalneTia(router: Router) {
        // A failed fetch returns before the flag is set, so a later onRouterAttached retries the check.
        val accountState = when (val state = accountService.fetchAccount().await()) {
            is AccountState.Failure -> return
            is AccountState.Loaded -> state
        }

        // Another check finished its fetch first and has already handled this account.
        if (migrationStarted.get()) return

        // Set before the status switch. A REQUIRED account whose controller is already on top, or
        // which lacks an MSISDN, is therefore not checked again by this instance.
        migrationStarted.set(true)
        val account = accountState.account
        when (account.migrationStatus) {
            MigrationStatus.REQUIRED -> {
                // Avoids stacking a second migration controller when one with the provider tag is
                // already the last backstack entry.
                if (isMigrationControllerOnTop(router)) return

                migrationReporter.debug { "Pushing LegacyRalneTiaController" }
                // Uses the first MSISDN identifier. Missing name and zip fields become empty
                // strings via orEmpty.
                val msisdnIdentifier = account.identifiers.filterIsInstance<Identifier.MsisdnIdentifier>().firstOrNull()
                if (msisdnIdentifier != null) {
                    router.pushController(
                        RouterTransaction
                        .with(
                            migrationControllerProvider.createController(
                                AccountDetails(
                                    account.getFirstName().orEmpty(),
                                    account.getLastName().orEmpty(),
                                    account.getZipCode().orEmpty(),
                                    msisdnIdentifier.msisdn,
                                ),
                            ),
                        )
                        .tag(migrationControllerProvider.getTag())
                        .pushChangeHandler(VerticalChangeHandler())
                        .popChangeHandler(VerticalChangeHandler())
                    )
                } else {
                    // Nothing is pushed and storage is not updated here, yet migrationStarted
                    // stays true for this instance.
                    migrationReporter.warn { "Identifier.MSISDN could not be found in ${accountState.account}" }
                }
            }
            MigrationStatus.NOT_REQUIRED -> {
                // Persisting this makes later onRouterAttached calls return before launching.
                migrationStorage.setAccountMigrated()
            }
        }
    }

    /**
     * True only for a nonempty backstack whose last entry carries the provider tag. With backstack
     * [A, migration] it is true; with [migration, A] it is false.
     */
    fun isMigrationControllerOnTop(contentRouter: Router) =
        contentRouter.backstack.let { backStack ->
            (backStack.isNotEmpty() && migrationControllerProvider.getTag() == backStack[backStack.size - 1].tag())
        }
}
