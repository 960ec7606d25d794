package app.places;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

/**
 * Data access layer for places
 */
public interface PlaceDao {

    /**
     * Insert PlaceDb
     */
    void insert(PlaceDb placeDb);

    /**
     * Get places by their type
     */
    List<PlaceDb> getByType(PlaceType type);

    /**
     * Get place by its id and type
     */
    PlaceDb getByIdAndType(String id, PlaceType type);

    /**
     * Remove place by its id and type
     */
    void deleteByIdAndType(String id, PlaceType type);

    /**
     * Update PlaceDb
     */
    void update(PlaceDb placeDb);

    /**
     * Get places by their type as Flowable object
     */
    Flowable<List<PlaceDb>> observeByType(PlaceType type);

    /**
     * Delete PlaceDb with given internal id
     */
    void deleteById(long id);

    /**
     * Count entries with given place type
     */
    Integer countByType(PlaceType type);

    /**
     * Get place by its id and type, return Maybe object
     */
    Maybe<PlaceDb> observeByIdAndType(String id, PlaceType type);

    /**
     * Remove ALL values from PlaceDb
     */
    void deleteAll();
}
