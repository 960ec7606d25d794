/*
 * Runs the notification preferences screen as a reducer state machine, where four effect functions
 * turn incoming actions into internal Action results that the reducer folds into
 * NotificationState. Load starts a service sync and a subscription to observed preferences at the
 * same time. Each loaded preference set replaces the shown state and the selectedPreferences
 * baseline. A ChangePreference toggles matching items and validates the result, and Save writes
 * the current preferences on the IO dispatcher. Both sync and save report outcomes as one-shot
 * ViewEffects. The reducer and the save coroutine both write selectedPreferences, and Save is
 * enabled only when the preferences are valid and differ from it.
 */
package app.notification2

import affiliate.BadRequestError
import affiliate.ChannelsEmpty
import affiliate.InputPreferenceMismatch
import affiliate.Network
import affiliate.NotificationPreferenceService
import affiliate.NotificationPreferenceService.SetPreferencesResult
import affiliate.NotificationPreferenceService.SyncResult
import affiliate.NotificationPreferenceService.ValidationState
import affiliate.NotificationPreferences
import affiliate.SyncTenantConfigurationNotFound
import affiliate.TenantConfigurationNotFound
import affiliate.RemoteError
import affiliate.TopicsEmpty
import app.mvi.StateMachineViewModel
import app.state.UiState
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle

class NotificationPreferencesViewModel(
    private val preferencesService: NotificationPreferenceService
) :
    StateMachineViewModel<NotificationState, PreferenceAction, ViewEffect>() {

    // Preferences as last loaded from or saved to the service
    private var selectedPreferences: NotificationPreferences? = null

    /**
     * Both loadEffect and syncEffect filter on Load, so this one action starts loading and syncing
     * together.
     */
    override fun initialAction(): PreferenceAction = Action.Load

    override fun stateFlow(): ReducerStore<NotificationState, PreferenceAction> = store

    private val store: ReducerStore<NotificationState, PreferenceAction> =
        object : ReducerStore<NotificationState, PreferenceAction>(
            ::initialState, ::syncEffect, ::loadEffect, ::validateEffect, ::saveEffect
        ) {
            // ChangePreference needs no state change of its own, because validateEffect answers it
            // with a PreferenceValidation that carries the edit.
            override fun reducer(state: NotificationState, action: PreferenceAction): NotificationState =
                when (action) {
                    is PreferenceAction.ChangePreference, Action.Error -> state
                    // loading is cleared only by SyncDone, not by NotificationsLoaded, so the flag
                    // tracks the sync.
                    Action.Load -> state.copy(loading = true)
                    is Action.NotificationsLoaded -> {
                        // Every emission resets the baseline, so a later service update also
                        // redefines what counts as unchanged.
                        selectedPreferences = action.notificationPreferences
                        state.copy(notificationPreferences = action.notificationPreferences)
                    }
                    // syncNotifications returns SyncDone after failures as well, so loading always
                    // clears once the sync finishes.
                    Action.SyncDone -> state.copy(loading = false)
                    is Action.PreferenceValidation -> state.copy(
                        notificationPreferences = action.preferences,
                        // Saving is only offered for valid, actually changed preferences
                        saveBtnEnabled = action.valid && action.preferences != selectedPreferences,
                        preferenceValidationError = !action.valid
                    )
                    PreferenceAction.Save -> state.copy(loading = true)
                    // On success, saveNotifications has already set selectedPreferences to the
                    // saved set, so the button turns off unless the user edited during the save.
                    // On failure the baseline is unchanged, so the button stays enabled for a
                    // retry.
                    Action.SaveDone -> state.copy(
                        saveBtnEnabled = state.notificationPreferences != selectedPreferences,
                        loading = false
                    )
                }
        }

    /**
     * Starts with no preferences and all three flags false.
     */
    private fun initialState() = NotificationState(null, false, false, false)

    private fun loadEffect(actions: Observable<PreferenceAction>, stateAccessor: () -> NotificationState): Observable<Action> {
        // switchMap drops the previous subscription when another Load arrives.
        return actions.ofType(Action.Load::class.java)
            .switchMap(::loadNotifications)
    }

    /**
     * Only Content states pass. distinctUntilChanged compares the NotificationsLoaded data
     * classes, so an identical set is not re-applied. An error ends this subscription with a
     * single Error until the next Load.
     */
    private fun loadNotifications(action: Action.Load) =
        preferencesService.observePreferences()
            .asObservable()
            .ofType(UiState.Content::class.java)
            .map(::toLoadedAction)
            .distinctUntilChanged()
            .onErrorReturn (::onLoadError)

    private fun toLoadedAction(it: UiState.Content<*>): Action {
        // A null value or a value of another type throws inside map, which onErrorReturn turns
        // into Error.
        return Action.NotificationsLoaded(notificationPreferences = requireNotNull(it.value) as NotificationPreferences)
    }

    private fun onLoadError(it: Throwable): Action {
        NotificationLog.logger.error(it) {}
        return Action.Error
    }

    private fun saveEffect(actions: Observable<PreferenceAction>, stateAccessor: () -> NotificationState): Observable<Action> {
        // switchMapSingle disposes an in-flight save when a new Save arrives, and that disposal
        // cancels its rxSingle coroutine.
        return actions.ofType(PreferenceAction.Save::class.java)
            .switchMapSingle { saveNotifications(stateAccessor, it) }
    }

    private fun saveNotifications(
        stateAccessor: () -> NotificationState,
        action: PreferenceAction.Save
    ): Single<Action.SaveDone> {
        // Reads the state when Save is handled, on the caller's thread. It throws
        // IllegalArgumentException if nothing is loaded yet.
        val preferences = requireNotNull(stateAccessor().notificationPreferences)
        return rxSingle(Dispatchers.IO) {
            val result = preferencesService.setPreferences(preferences)

            // Every branch falls through to SaveDone, so loading clears whether the save succeeded
            // or failed.
            when (result) {
                SetPreferencesResult.Success -> {
                    selectedPreferences = preferences
                    emitEffect(ViewEffect.PreferencesSaved)
                }
                is RemoteError,
                BadRequestError, InputPreferenceMismatch, TenantConfigurationNotFound -> emitEffect(ViewEffect.Failure.GenericFailure)
                Network -> emitEffect(ViewEffect.Failure.NetworkFailure)
            }
            Action.SaveDone
        }
    }

    private fun syncEffect(actions: Observable<PreferenceAction>, stateAccessor: () -> NotificationState): Observable<Action> {
        return actions.ofType(Action.Load::class.java)
            .switchMapSingle {
                syncNotifications(it)
            }
    }

    /**
     * Success emits no effect, and each failure emits exactly one.
     */
    private fun syncNotifications(action: Action.Load) = rxSingle(Dispatchers.IO) {
        when (preferencesService.syncPreferences()) {
            SyncResult.Success -> {
            }
            SyncTenantConfigurationNotFound, is RemoteError -> emitEffect(
                ViewEffect.Failure.GenericFailure
            )
            Network -> emitEffect(ViewEffect.Failure.NetworkFailure)
        }
        Action.SyncDone
    }

    private fun validateEffect(
        actions: Observable<PreferenceAction>,
        stateAccessor: () -> NotificationState
    ): Observable<Action> {
        return actions.ofType(PreferenceAction.ChangePreference::class.java)
            .map { validatePreferences(stateAccessor, it) }
    }

    private fun validatePreferences(
        stateAccessor: () -> NotificationState,
        action: PreferenceAction.ChangePreference
    ): Action.PreferenceValidation {
        // Reads the latest state, so successive toggles build on each other.
        val current = requireNotNull(stateAccessor().notificationPreferences)

        // The same id is matched against both topics and channels. For example, with topic ids 1
        // and 2 and preferenceId 2, only topic 2 flips. An unknown id leaves the set unchanged but
        // still gets validated.
        val editedTopics = current.topics.map {
            if (it.id != action.preferenceId) return@map it

            it.copy(isEnabled = !it.isEnabled)
        }

        val editedChannels = current.channels.map {
            if (it.id != action.preferenceId) return@map it

            it.copy(isEnabled = !it.isEnabled)
        }

        val edited = current.copy(channels = editedChannels, topics = editedTopics)
        val result: Boolean = when (preferencesService.validatePreferences(edited)) {
            // TopicsEmpty and ChannelsEmpty both count as invalid, and only Success enables
            // saving.
            TopicsEmpty -> false
            ChannelsEmpty -> false
            ValidationState.Success -> true
        }
        // The edit is stored even when invalid, so the toggle shows while the reducer keeps Save
        // disabled and flags the error.
        return Action.PreferenceValidation(result, edited)
    }

    /**
     * These internal results extend PreferenceAction, so they travel the same action stream into
     * the reducer and the effects.
     */
    sealed class Action : PreferenceAction() {
        data object Load : Action()

        data class PreferenceValidation(
            val valid: Boolean,
            val preferences: NotificationPreferences
        ) : Action()

        data class NotificationsLoaded(val notificationPreferences: NotificationPreferences) : Action()
        data object Error : Action()
        data object SaveDone : Action()
        data object SyncDone : Action()

    }
}
