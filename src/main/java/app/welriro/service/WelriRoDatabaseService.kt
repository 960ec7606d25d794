/*
 * Stores and reads stops, places, favourites and historical suggestions through the DAOs of one
 * database, converting between database rows and domain models. Observing methods return Rx
 * streams, subscribed on the IO scheduler, that map rows to models. Upsert methods look up a row
 * by id and type, then either insert a new row or update it under the existing internal id.
 * Inserting a suggestion or place trims its type to a fixed cap, and trimming or deleting one
 * record also removes linked stops, places, favourites and suggestions once the checks find no
 * other reference.
 */
package app.welriro.service

import app.favourite.mapping.toFavourizedItem
import app.favourite.mapping.toFavourizedItemDB
import app.favourite.mapping.toFavourizedType
import app.favourite.mapping.toHistoricalSuggestion
import app.favourite.mapping.toHistoricalSuggestionDB
import app.favourite.mapping.toStop
import app.favourite.mapping.toStopDB
import app.favourite.mapping.toSuggestionTypeDb
import logging.Logger
import app.time.DeviceClocks
import app.places.FavourizedType
import app.places.PlaceSummary
import app.places.PlaceType
import app.places.SuggestionType
import app.places.toPlaceRecord
import app.places.toPlaceRecordWithId
import app.places.toPlaceSelection
import app.places.toPlaceSelectionType
import app.places.toPlaceType
import app.storage.DatabaseService
import app.transit2.FavourizedItem
import app.transit2.HistoricalSuggestion
import app.transit2.Stop
import com.velrilia.mobility.app.norretor.PlaceSelection
import dk.velrilia.projects.dart.legacy.common.data.db.WelriRoDatabase
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * deviceClocks supplies the wall-clock time stamped on every inserted or updated historical
 * suggestion.
 */
class WelriRoDatabaseService(
    private val welriRoDatabase: WelriRoDatabase,
    private val deviceClocks: DeviceClocks
) :
    DatabaseService {

    /**
     * Each DAO handle is fetched once at construction. upsertHistoricalSuggestion and upsertPlace
     * lock on historicalSuggestionDao and placeDao themselves, so the locks work only while these
     * stay the same objects.
     */
    private val historicalSuggestionDao = welriRoDatabase.routeDao
    private val favourizedItemDao = welriRoDatabase.stopDao
    private val routeDirectionDao = welriRoDatabase.favourizedItemDao
    private val stopDao = welriRoDatabase.stopDBModel()
    private val placeDao = welriRoDatabase.placeDao

    override fun historicalSuggestionsFlow(
        type: HistoricalSuggestion.SuggestionType
    ): Flowable<List<HistoricalSuggestion>> {
        // distinctUntilChanged drops any list equal to the one before it. Each emitted list of
        // rows of one type is then mapped row by row into a new list of domain suggestions.
        return historicalSuggestionDao.observeByType(toSuggestionTypeDb(type)).subscribeOn(Schedulers.io()).distinctUntilChanged()
            .flatMap { suggestions ->
                Flowable.fromIterable(suggestions).map {
                    toHistoricalSuggestion(it)
                }.toList().toFlowable()
            }
    }

    override fun placeSelectionsFlow(type: PlaceSelection.Type): Flowable<List<PlaceSelection>> {
        // Follows the same pattern as historicalSuggestionsFlow, but for places. Each
        // PlaceSelection is built from the row's id, converted type, name and coordinates.
        return placeDao.observeByType(type.toPlaceType()).subscribeOn(Schedulers.io()).distinctUntilChanged()
            .flatMap { storedSuggestions ->
                Observable.fromIterable(storedSuggestions).map {
                    PlaceSelection(
                        it.placeId,
                        it.type.toPlaceSelectionType(),
                        it.name,
                        it.coordinateLat,
                        it.coordinateLng
                    )
                }.toList().toFlowable()
            }
    }

    override fun upsertHistoricalSuggestion(historicalSuggestion: HistoricalSuggestion) {
        // The lock keeps the look-up, insert and trim of one call from interleaving with another
        // call of this method.
        synchronized(historicalSuggestionDao) {
            val historicalSuggestionType = toSuggestionTypeDb(historicalSuggestion.type)

            var maxSuggestionCount: Int

            // A non-null row means this id and type are already stored, and its internalId is
            // reused in the update below.
            val internalId =
                historicalSuggestionDao.getByIdAndType(
                    historicalSuggestion.id,
                    historicalSuggestionType
                )

            if (internalId == null) {
                historicalSuggestionDao.insert(
                    historicalSuggestion.toHistoricalSuggestionDB(Date(deviceClocks.wallClockMillis()))
                )
                // The cap is 10 for STOP, ROUTE and JOURNEY_DESTINATION. Any other type gets 0, so
                // the loop below keeps deleting until none of that type remain or a pass removes
                // nothing.
                maxSuggestionCount = 10
                when (historicalSuggestionType) {
                    SuggestionType.STOP,
                    SuggestionType.ROUTE,
                    SuggestionType.JOURNEY_DESTINATION -> {
                    }
                    else -> {
                        maxSuggestionCount = 0
                        Logger.notice(
                            "WelriRoDBServiceImpl updateOrInsert called but deleting all entries with " +
                                    "historicalSuggestion=$historicalSuggestion, and db type=$historicalSuggestionType"
                        )
                    }
                }

                // This count is taken before trimming and is used only to spot a pass that deleted
                // nothing. Example: with cap 10 and 11 rows, one deletion leaves 10 and the loop
                // ends; if the count is still 11 afterwards, the break ends the loop instead of
                // spinning.
                val count = historicalSuggestionDao.countByType(historicalSuggestionType)
                while (historicalSuggestionDao.countByType(historicalSuggestionType) >
                    maxSuggestionCount
                ) {
                    // This may also delete the linked stop or place once nothing else refers to
                    // it; see deleteHistoricalSuggestionByType.
                    deleteHistoricalSuggestionByType(historicalSuggestion.type)
                    // Stop when the count is back where it started, as nothing was removed
                    if (count == historicalSuggestionDao.countByType(
                            historicalSuggestionType
                        )
                    ) {
                        break
                    }
                }
            } else {
                // An existing entry is rewritten under its internal id with a fresh time stamp.
                // The row count does not change, so no trim is needed.
                historicalSuggestionDao.update(
                    historicalSuggestion.toHistoricalSuggestionDB(
                        Date(deviceClocks.wallClockMillis()),
                        internalId.internalId
                    )
                )
            }
        }
    }

    override fun upsertPlace(placeSelection: PlaceSelection) {
        // The lock runs the look-up, insert and trim of places one call at a time.
        synchronized(placeDao) {
            val existing = placeDao.getByIdAndType(placeSelection.id, placeSelection.type.toPlaceType())
            if (existing == null) {
                placeDao.insert(placeSelection.toPlaceRecord())
                val placeType = placeSelection.type.toPlaceType()
                // One HOME, one WORK and ten RECENT_SELECTION places are allowed; any other type
                // allows none. Example: an 11th recent selection triggers one deletion. The new
                // place is never picked as a candidate, so with a cap of 0 the loop ends at the
                // warning once only the new place remains.
                val placeDbTypeMaxCount = when (placeType) {
                    PlaceType.HOME, PlaceType.WORK -> 1
                    PlaceType.RECENT_SELECTION -> 10
                    else -> 0
                }
                while (placeDao.countByType(placeType) > placeDbTypeMaxCount) {
                    // Prefer the place of the oldest other journey destination suggestion, else any other place of this type
                    val toDelete = historicalSuggestionDao.getOldestOther(
                        placeSelection.id,
                        SuggestionType.JOURNEY_DESTINATION
                    )?.let {
                        placeDao.getByIdAndType(
                            it.id,
                            placeType
                        )
                    } ?: placeDao.getByType(placeType).firstOrNull { it.placeId != placeSelection.id }
                    // When no place other than the new one can be found, the count cannot drop, so
                    // the loop breaks here.
                    if (toDelete == null) {
                        Logger.warning(
                            "WelriRoDBServiceImpl updateOrInsert with placeSelection=$placeSelection, " +
                                    "intended to delete but didn't find candidate. " +
                                    "maxCount=$placeDbTypeMaxCount, " +
                                    "placeDBDao.getCountInternal(type)=" +
                                    "${placeDao.countByType(placeType)}"
                        )
                        break
                    } else {
                        Logger.debug(
                            "WelriRoDBServiceImpl updateOrInsert with placeSelection=$placeSelection, " +
                                    "deleting historicalSuggestion and placeDb=$toDelete"
                        )
                        // The evicted place's journey-destination suggestion is removed before the
                        // place row, so the suggestion does not outlive it.
                        removeHistoricalSuggestion(
                            toDelete.placeId,
                            HistoricalSuggestion.SuggestionType.JourneyDestination
                        )
                        placeDao.deleteById(toDelete.internalId)
                    }
                }
            } else {
                // An existing place is overwritten under its internal id; the count is unchanged,
                // so no trim runs.
                placeDao.update(placeSelection.toPlaceRecordWithId(existing.internalId))
            }
        }
    }

    override fun upsertStops(stops: List<Stop>) {
        // Each stop is looked up by id, and a found row's internalId is carried into its DB model,
        // so the written model keeps the stored row's internal id. Stops not found get a model
        // without one. An empty list passes an empty list to insertAll.
        stopDao.insertAll(
            stops.map {
                val existingStop = stopDao.getById(it.id)
                if (existingStop == null) {
                    it.toStopDB()
                } else {
                    it.toStopDB(existingStop.internalId)
                }
            }
        )
    }

    override fun observePlace(id: String, type: PlaceSelection.Type): Maybe<PlaceSelection> {
        // Emits the stored place after conversion, or completes empty when the DAO's Maybe is
        // empty.
        return placeDao.observeByIdAndType(id, type.toPlaceType()).subscribeOn(Schedulers.io())
            .map { placeSelection ->
                placeSelection.toPlaceSelection()
            }
    }

    override fun upsertFavourite(favourizedItem: FavourizedItem) {
        // The result of the look-up by id and converted type decides between an insert and an
        // update under the existing internal id.
        val existing = favourizedItemDao.getByIdAndType(
            favourizedItem.id,
            toFavourizedType(favourizedItem.type)
        )
        if (existing == null) {
            favourizedItemDao.insert(favourizedItem.toFavourizedItemDB())
        } else {
            favourizedItemDao.update(
                favourizedItem.toFavourizedItemDB(
                    existing.internalId
                )
            )
        }
    }

    override fun observeFavourite(
        id: String,
        defaultEmptyDisplayName: String,
        type: FavourizedItem.ItemType
    ): Single<FavourizedItem> {
        // An empty result becomes a non-favourized item with the given display name. Subscribers
        // therefore get exactly one value unless the DAO signals an error.
        return favourizedItemDao.observeByIdAndType(id, toFavourizedType(type))
            .subscribeOn(Schedulers.io()).map { toFavourizedItem(it) }
            .toSingle(
                FavourizedItem(
                    id = id,
                    displayName = defaultEmptyDisplayName,
                    type = type,
                    isFavourized = false
                )
            ).subscribeOn(Schedulers.io())
    }

    override fun observeStop(stopId: String): Maybe<Stop> {
        // isEmpty is checked first because toSingle on an empty Maybe fails with
        // NoSuchElementException. compose passes in the whole Maybe, so it is subscribed once for
        // the check and again inside buildStopStream.
        return stopDao.observeById(stopId).subscribeOn(Schedulers.io()).compose { stopDb ->
            stopDb.isEmpty().toMaybe().subscribeOn(Schedulers.io()).flatMap { isEmpty ->
                if (isEmpty) {
                    Maybe.empty<Stop>()
                } else {
                    buildStopStream(stopDb.toSingle()).toMaybe()
                }
            }
        }
    }

    override fun deleteStop(stopId: String) {
        // Removes the stop row together with the STOP favourite and the Stop suggestion that carry
        // this id.
        stopDao.deleteById(stopId)
        favourizedItemDao.deleteByIdAndType(stopId, FavourizedType.STOP)
        removeHistoricalSuggestion(stopId, HistoricalSuggestion.SuggestionType.Stop)
    }

    override fun deletePlace(placeSelectionId: String, type: PlaceSelection.Type) {
        placeDao.deleteByIdAndType(
            placeSelectionId,
            type.toPlaceType()
        )
    }

    override fun observeFavourites(type: FavourizedItem.ItemType): Flowable<List<FavourizedItem>> {
        return favourizedItemDao.observeByType(toFavourizedType(type))
            .subscribeOn(Schedulers.io()).distinctUntilChanged().flatMap { favouritedDB ->
                Flowable.fromIterable(favouritedDB).map { toFavourizedItem(it) }.toList().toFlowable()
            }
    }

    /** Makes the observers of the favourites re-read the table. */
    override fun invalidate(type: FavourizedItem.ItemType) {
        welriRoDatabase.invalidationTracker.refreshVersionsAsync()
    }

    override fun deleteNonFavourized(type: FavourizedItem.ItemType) {
        // The non-favourite rows are read before deleteByType, so their ids and types are still
        // known for the cleanup loop below.
        val toDelete = favourizedItemDao.getNonFavouriteByType(toFavourizedType(type))
        favourizedItemDao.deleteByType(toFavourizedType(type))

        toDelete.forEach {
            when (it.type) {
                // A stop or place is deleted only when the safety check finds no remaining
                // reference; ROUTE entries get no extra cleanup.
                FavourizedType.STOP ->
                    if (isStopSafeToDelete(
                            it.id
                        )
                    ) {
                        deleteStop(it.id)
                    }
                FavourizedType.JOURNEY_DESTINATION ->
                    if (isPlaceSafeToDelete(
                            it.id
                        )
                    ) {
                        deletePlace(it.id)
                    }
                FavourizedType.ROUTE -> {
                }
                else -> {
                    Logger.debug("WelriRoDBServiceImpl deleteNonFavourized called and intentionally not cleaning up additionally for type=$it")
                }
            }
        }
    }

    /**
     * Returns true only when no journey-destination suggestion carries this id, which is the only
     * reference checked for a place.
     */
    fun isPlaceSafeToDelete(placeId: String): Boolean {

        val internalHistoricalSuggestionDB =
            historicalSuggestionDao.getByIdAndType(placeId, SuggestionType.JOURNEY_DESTINATION)
        Logger.debug(
            "WelriRoDBServiceImpl isPlaceSafeToDelete called with placeId=$placeId" +
                    ", and found internalHistoricalSuggestionDB=$internalHistoricalSuggestionDB"
        )
        return internalHistoricalSuggestionDB == null
    }

    /**
     * Returns true only when neither a STOP favourite nor a STOP suggestion carries this id.
     */
    fun isStopSafeToDelete(stopId: String): Boolean {
        val favourizedItem = favourizedItemDao.getByIdAndType(
            stopId,
            FavourizedType.STOP
        )
        val historicalSuggestion = historicalSuggestionDao.getByIdAndType(stopId, SuggestionType.STOP)
        return favourizedItem == null && historicalSuggestion == null
    }

    fun buildStopModel(stopDB: PlaceSummary): Single<Stop> {
        // First builds the stop from its favourite state, with lastUsed at the epoch, then looks
        // up its STOP suggestion. When none exists, a default suggestion at the epoch is used, and
        // the later of the two lastUsed values wins. Example: with no suggestion, lastUsed stays
        // at the epoch; with a suggestion used later, its lastUsed is taken.
        return stopSuggestionsFor(stopDB).subscribeOn(Schedulers.io()).map { favourizedItem ->
            toStop(stopDB, favourizedItem.isFavourized, HistoricalSuggestion.epoch)
        }.flatMap { stop ->
            historicalSuggestionDao.observeByIdAndType(stop.id, SuggestionType.STOP)
                .subscribeOn(Schedulers.io()).map {
                    toHistoricalSuggestion(it)
                }.toSingle(
                    HistoricalSuggestion(
                        stop.id,
                        HistoricalSuggestion.SuggestionType.Stop,
                        HistoricalSuggestion.epoch
                    )
                ).map { historicalSuggestion ->
                    stop.copy(
                        lastUsed = if (historicalSuggestion.lastUsed > stop.lastUsed) {
                            historicalSuggestion.lastUsed
                        } else {
                            stop.lastUsed
                        }
                    )
                }
        }
    }

    fun buildStopStream(stopStream: Single<PlaceSummary>): Single<Stop> {
        // Turns the stored stop emitted by stopStream into a full Stop through buildStopModel.
        return stopStream.flatMap { buildStopModel(it) }
    }

    fun stopSuggestionsFor(stopDB: PlaceSummary): Single<FavourizedItem> {
        // The stop's subtitle serves as the display name when no favourite row exists, and
        // isFavourized is then false.
        return observeFavourite(
            stopDB.id,
            stopDB.subtitle,
            FavourizedItem.ItemType.ItemStop
        )
    }

    // region HistoricalSuggestionDB

    fun removeHistoricalSuggestion(
        id: String,
        type: HistoricalSuggestion.SuggestionType
    ) {
        // Deletes the row matching the id and converted type. deleteStop and upsertPlace call this
        // when a stop or place goes away.
        historicalSuggestionDao.deleteByIdAndType(
            id,
            toSuggestionTypeDb(type)
        )
    }

    fun deleteHistoricalSuggestionByType(
        historicalSuggestionType: HistoricalSuggestion.SuggestionType
    ) {
        // oldest is read before deleteByType so that its id is still known for the cleanup below.
        // A null result means no row of this type was found, and there is nothing to clean.
        val type = toSuggestionTypeDb(historicalSuggestionType)
        val oldest = historicalSuggestionDao.getOldestByType(type)
        Logger.debug("WelriRoDBServiceImpl deleting historicalSuggestionDB=$oldest")
        historicalSuggestionDao.deleteByType(type)

        if (oldest == null) {
            return
        }

        // A linked stop or place is removed only when its safety check passes. ROUTE has nothing
        // to clean, and any other type is reported as unhandled.
        when (type) {
            SuggestionType.STOP -> {
                if (isStopSafeToDelete(oldest.id)) {
                    deleteStop(
                        oldest.id
                    )
                }
            }
            SuggestionType.JOURNEY_DESTINATION -> {
                if (isPlaceSafeToDelete(
                        oldest.id
                    )
                ) {
                    deletePlace(
                        oldest.id
                    )
                }
            }
            SuggestionType.ROUTE -> {
            }
            else -> {
                Logger.report(
                    IllegalStateException(
                        "WelriRoDBServiceImpl Tried deleting unhandled HistoricalSuggestionDBType type=$historicalSuggestionType"
                    )
                )
            }
        }
    }
    // endregion HistoricalSuggestionDB

    companion object
}
