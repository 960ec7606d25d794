/*
 * Reads and writes favourite rows by kind, or by id together with kind. Reads come back as plain
 * values, as a Flowable of a kind's list, or as a Maybe of a single row.
 */
package app.places;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

/** Room DAO for {@link FavourizedItemDB}; FavouriteItemDao implements it. */
public interface FavourizedItemDao {

    void insert(FavourizedItemDB favourizedItemDB);

    Flowable<List<FavourizedItemDB>> observeByType(FavourizedType type);

    List<FavourizedItemDB> getNonFavouriteByType(FavourizedType type);

    Maybe<FavourizedItemDB> observeByIdAndType(String id, FavourizedType type);

    FavourizedItemDB getByIdAndType(String id, FavourizedType type);

    void deleteByType(FavourizedType type);

    void deleteByIdAndType(String id, FavourizedType type);

    void update(FavourizedItemDB favourizedItemDB);

    void deleteAll();
}
