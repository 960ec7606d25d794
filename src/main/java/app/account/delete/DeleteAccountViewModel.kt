/*
 * Runs account deletion and support contact lookup as a reducer state machine: actions enter a
 * ReducerStore, two effect streams turn request actions into work, and the reducer turns the
 * resulting internal messages into state and one-shot effects. Deletion feeds DeletionStarted and
 * then DeletionResult back into the store, moving the state to DeletingState and back to
 * IdleState. Contact lookup feeds no actions back and only pushes a dial effect or logs the
 * failure.
 */
package app.account.delete

import kotlinx.coroutines.Dispatchers
import app.mvi.StateMachineViewModel
import app.signout2.DeleteAccountService
import app.signout2.DeleteAccountService.DeleteAccountResult
import app.store.ReducerStore
import app.support.ContactInfo
import app.support.ContactInfoResolver
import kotlinx.coroutines.rx2.rxObservable
import io.reactivex.Observable

/**
 * Handles account deletion logic and contact info resolving.
 */
open class DeleteAccountViewModel(
    deleteAccountService: DeleteAccountService,
    private val contactInfoResolver: ContactInfoResolver,
) : StateMachineViewModel<DeleteAccountState, DeleteAccountAction, DeleteAccountEffect>() {

    /**
     * Both effect lambdas ignore the state getter and react to actions alone.
     */
    private val deleteAccountEffect =
        { actions: Observable<DeleteAccountAction>, _: () -> DeleteAccountState ->
            deleteAccountEffectStream(deleteAccountService, actions)
        }

    private val contactInfoEffect =
        { actions: Observable<DeleteAccountAction>, _: () -> DeleteAccountState ->
            contactInfoEffectStream(actions)
        }

    private val store = object : ReducerStore<DeleteAccountState, DeleteAccountAction>(
        this::initialState,
        deleteAccountEffect,
        contactInfoEffect,
    ) {
        // Request actions leave the state unchanged because the effect streams handle them. Each
        // DeletionResult sends exactly one effect matching its result kind and always returns to
        // IdleState, so a failure leaves no separate error state.
        override fun reducer(
            state: DeleteAccountState,
            action: DeleteAccountAction,
        ) = when (action) {

            DeleteAccountAction.DeleteAccountRequest,
            DeleteAccountAction.ContactInfoRequest,
            -> state

            DeletionMessage.DeletionStarted ->
                DeleteAccountState.DeletingState

            is DeletionMessage.DeletionResult -> {
                when (action.result) {
                    DeleteAccountResult.Success -> {
                        effects.accept(DeleteAccountEffect.ShowDeletedEffect)
                    }
                    DeleteAccountResult.Accepted -> {
                        effects.accept(DeleteAccountEffect.ShowSupportEffect)
                    }
                    is DeleteAccountResult.Failure -> {
                        effects.accept(DeleteAccountEffect.ShowErrorEffect)
                    }
                }
                DeleteAccountState.IdleState
            }
        }.also { stateListener = AccountLogHolder.logger::debug }
    }

    override fun stateFlow(): ReducerStore<DeleteAccountState, DeleteAccountAction> = store

    private fun initialState() = DeleteAccountState.IdleState

    /**
     * switchMap drops a deletion still running when a new DeleteAccountRequest arrives, so only
     * the latest request reports a result.
     */
    private fun deleteAccountEffectStream(
        deleteAccountService: DeleteAccountService,
        actions: Observable<DeleteAccountAction>,
    ) = actions
        .ofType(DeleteAccountAction.DeleteAccountRequest::class.java)
        .switchMap { it.deleteAccount(deleteAccountService) }

    /**
     * Unconfined starts the block on the subscribing thread, and DeletionStarted is sent before
     * the service call so the reducer is in DeletingState while it suspends.
     */
    private fun DeleteAccountAction.DeleteAccountRequest.deleteAccount(
        deleteAccountService: DeleteAccountService,
    ) = rxObservable<DeleteAccountAction>(Dispatchers.Unconfined) {
        send(DeletionMessage.DeletionStarted)
        val result = deleteAccountService.deleteUserAccount()
        send(DeletionMessage.DeletionResult(result))
    }

    /**
     * Resolver errors are logged and then turned into completion so this stream keeps running, and
     * ignoreElements keeps resolved values out of the store because the dial effect is emitted as
     * a side effect instead.
     */
    private fun contactInfoEffectStream(actions: Observable<DeleteAccountAction>) = actions
        .ofType(DeleteAccountAction.ContactInfoRequest::class.java)
        .switchMapMaybe { it.resolveContactInfo().toMaybe().onErrorComplete() }
        .ignoreElements()
        .toObservable<DeleteAccountAction>()

    private fun DeleteAccountAction.ContactInfoRequest.resolveContactInfo() =
        contactInfoResolver.resolve()
            .doOnSuccess { emitContactInfo(it) }
            .doOnError { logResolveError(it) }

    private fun emitContactInfo(contactInfo: ContactInfo) = effects
        .accept(DeleteAccountEffect.DialSupportPhoneNumber(contactInfo.phone))

    private fun logResolveError(error: Throwable) =
        AccountLogHolder.logger.error(error) { "Unable to resolve contact info for provider" }

    /**
     * Internal messages extend DeleteAccountAction so they pass through the same reducer, whose
     * exhaustive when must handle each of them.
     */
    sealed class DeletionMessage : DeleteAccountAction() {
        object DeletionStarted : DeletionMessage()
        data class DeletionResult(val result: DeleteAccountResult) : DeletionMessage()
    }
}
