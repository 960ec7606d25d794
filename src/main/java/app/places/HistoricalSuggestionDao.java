/*
 * Declares the Room data operations on HistoricalSuggestionDB rows, selected by id and
 * SuggestionType; HistoricalSuggestionDaoImpl implements each with SQL.
 */
package app.places;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public interface HistoricalSuggestionDao {

    void insert(HistoricalSuggestionDB historicalSuggestionDB);

    Flowable<List<HistoricalSuggestionDB>> observeByType(SuggestionType type);

    HistoricalSuggestionDB getOldestByType(SuggestionType type);

    /**
     * Returns the least recently used row of the type whose id differs from ignoreId, or null when
     * none.
     */
    HistoricalSuggestionDB getOldestOther(String ignoreId, SuggestionType type);

    Maybe<HistoricalSuggestionDB> observeByIdAndType(String id, SuggestionType type);

    HistoricalSuggestionDB getByIdAndType(String id, SuggestionType type);

    Integer countByType(SuggestionType type);

    void update(HistoricalSuggestionDB historicalSuggestionDB);

    void deleteByType(SuggestionType type);

    void deleteByIdAndType(String id, SuggestionType type);

    void deleteAll();
}
