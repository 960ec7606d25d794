/*
 * A row recording that a suggestion, identified by id and type, was used, and when it was last
 * used.
 */
package app.places;

import java.util.Date;

/** Row of the HistoricalSuggestionDB table. */
public class HistoricalSuggestionDB {
    public long internalId;
    public String id;
    public SuggestionType type;
    public Date lastUsed;

    public HistoricalSuggestionDB(String id, SuggestionType type, Date lastUsed) {
        this.id = id;
        this.type = type;
        this.lastUsed = lastUsed;
    }

    /**
     * Sets internalId after the shared fields are filled in. The other constructor leaves it at 0.
     */
    public HistoricalSuggestionDB(long internalId, String id, SuggestionType type, Date lastUsed) {
        this(id, type, lastUsed);
        this.internalId = internalId;
    }
}
