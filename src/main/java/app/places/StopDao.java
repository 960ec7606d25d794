package app.places;

import io.reactivex.Maybe;

import java.util.List;

/** Room DAO for the StopDB table (rows as {@link PlaceSummary}); StopDaoImpl implements it. */
public interface StopDao {

    void insertAll(List<PlaceSummary> stops);

    PlaceSummary getById(String id);

    Maybe<PlaceSummary> observeById(String id);

    void deleteById(String id);

    void deleteAll();
}
