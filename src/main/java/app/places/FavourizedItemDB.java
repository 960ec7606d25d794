/*
 * A favourite row: an item identified by its id and kind, with a display name and a flag saying
 * whether it is currently favourized.
 */
package app.places;

/** Row of the FavourizedItemDB table. */
public class FavourizedItemDB {
    public long internalId;
    public String id;
    public String displayName;
    public FavourizedType type;
    public boolean isFavourized;

    public FavourizedItemDB(String id, String displayName, FavourizedType type, boolean isFavourized) {
        this.id = id;
        this.displayName = displayName;
        this.type = type;
        this.isFavourized = isFavourized;
    }

    /**
     * Used for rows that already carry an internalId. The shorter constructor leaves internalId at
     * 0.
     */
    public FavourizedItemDB(long internalId, String id, String displayName, FavourizedType type, boolean isFavourized) {
        this(id, displayName, type, isFavourized);
        this.internalId = internalId;
    }
}
