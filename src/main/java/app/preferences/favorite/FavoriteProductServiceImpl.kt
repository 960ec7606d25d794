/*
 * Runs favorite mark and unmark requests as commands, each tagged with a UUID. Callers get a
 * deferred Single; when subscribed, it listens on the results relay, pushes its command into the
 * commands relay, and waits for the first result that carries its id. A single subscription
 * started in init runs each command against the API on the io scheduler, converts the response to
 * a LoadResult, and publishes it to results. Commands run concurrently through flatMap, so results
 * can arrive in any order and are matched by id only.
 */
package app.preferences.favorite

import app.preferences.api.PreferenceProductApi
import com.velrilia.ssg.retrofit2.SsgResponse
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import product.FavoriteRequest
import product.toPreferenceProduct
import app.factory.logger

class FavoriteProductServiceImpl(
    private val preferencesProductsApi: PreferenceProductApi
) : PreferenceProductRepository {
    /**
     * Each instance gets a fresh random id by default, so two requests for the same product still
     * get separate results.
     */
    sealed class FavoriteCommand {
        abstract val id: UUID

        data class Mark(
            val preferenceProduct: FavoriteRequest,
            override val id: UUID = UUID.randomUUID()
        ) : FavoriteCommand()

        data class UnMark(
            val preferenceProduct: FavoriteRequest,
            override val id: UUID = UUID.randomUUID()
        ) : FavoriteCommand()
    }

    private data class InternalCommandResult(val id: UUID, val result: LoadResult)

    /**
     * Serialized so callers on different threads can accept commands at the same time.
     */
    private val commands: Relay<FavoriteCommand> = PublishRelay.create<FavoriteCommand>().toSerialized()
    /**
     * A BehaviorRelay replays its latest result to new subscribers; the id filter in executeStream
     * discards that stale value.
     */
    private val results: Relay<InternalCommandResult> = BehaviorRelay.create()

    /**
     * Errors that reach this subscriber are only logged, and they end the subscription.
     */
    init {
        commands
            .flatMap { executeCommand(it) }
            .subscribe({ }, { logError(it) })
    }

    /**
     * API errors are turned into Failure by onErrorReturn, so they reach results like any other
     * outcome. Mark reads an SsgResponse, while UnMark reads a plain Retrofit Response.
     */
    private fun executeCommand(command: FavoriteCommand): Observable<Unit> =
        when (command) {
            is FavoriteCommand.Mark -> preferencesProductsApi.saveProductPreference(command.preferenceProduct.toPreferenceProduct())
                .subscribeOn(Schedulers.io())
                .flatMap { toSingleResponse(it) }
                .onErrorReturn { toFailure(it) }
            is FavoriteCommand.UnMark -> preferencesProductsApi.deleteProductPreference(command.preferenceProduct.toPreferenceProduct())
                .subscribeOn(Schedulers.io())
                .flatMap { toCommandResponse(it) }
                .onErrorReturn { toFailureResult(it) }
        }.map { toCommandResult(command, it) }
            .map { storeResult(it) }
            .toObservable()

    private fun storeResult(result: InternalCommandResult) {
        results.accept(result)
    }

    private fun storeCommand(command: FavoriteCommand) {
        commands.accept(command)
    }

    /**
     * Nothing runs until subscription, and each new subscription sends the same command again
     * under the same id.
     */
    private fun executeDeferred(command: FavoriteCommand): Single<LoadResult> = Single.defer { executeStream(command) }

    private fun isSameProduct(command: FavoriteCommand, result: InternalCommandResult) = (result.id == command.id)

    // Emits the command only after subscribing to the results, so its own result is not missed.
    private fun executeStream(command: FavoriteCommand): Single<LoadResult> {
        // take(1) ends the wait at the first matching result, and singleOrError turns it into the
        // Single.
        return results.publish { mergeResults(command, it) }
            .filter { isSameProduct(command, it) }
            .map { extractResult(it) }
            .take(1)
            .singleOrError()
    }

    private fun mergeResults(
        command: FavoriteCommand,
        results: Observable<InternalCommandResult>
    ): Observable<InternalCommandResult> {
        // ignoreElements keeps the command out of the merged output, so only results pass
        // downstream.
        return results.mergeWith(Observable.just(command).doOnNext { storeCommand(it) }.ignoreElements().toObservable())
    }

    private fun extractResult(result: InternalCommandResult) = result.result

    /**
     * Success gives Idle. HTTP error code 400001 gives Loading, and any other error gives Failure
     * with no throwable.
     */
    private fun toSingleResponse(response: SsgResponse<Unit>): Single<LoadResult> = if (response.response.isSuccessful) {
        Single.just(LoadResult.Idle)
    } else {
        val httpError = response.httpError()
        if (httpError != null && httpError.errorCode() == 400001) {
            Single.just(LoadResult.Loading)
        } else {
            Single.just(LoadResult.Failure())
        }
    }

    private fun toFailure(throwable: Throwable) = LoadResult.Failure(throwable)

    /**
     * Unlike the Mark path, this path does not look at error codes.
     */
    private fun toCommandResponse(response: Response<Unit>): Single<LoadResult> = if (response.isSuccessful) {
        Single.just(LoadResult.Idle)
    } else {
        Single.just(LoadResult.Failure())
    }

    private fun toFailureResult(throwable: Throwable) = LoadResult.Failure(throwable)

    private fun toCommandResult(
        command: FavoriteCommand,
        result: LoadResult
    ) = InternalCommandResult(command.id, result)

    private fun logError(throwable: Throwable) {
        logger.warn { "FavoriteProductServiceImpl command stream onError with throwable=$throwable" }
    }

    /**
     * Builds an UnMark command and returns its deferred Single.
     */
    override fun loadPreferredProduct(preferenceProduct: FavoriteRequest): Single<LoadResult> =
        executeDeferred(
            FavoriteCommand.UnMark(
                preferenceProduct
            )
        )

    /**
     * Builds a Mark command; the request is sent only once the returned Single is subscribed.
     */
    override fun savePreferredProduct(preferenceProduct: FavoriteRequest): Single<LoadResult> =
        executeDeferred(
            FavoriteCommand.Mark(
                preferenceProduct
            )
        )
}
