/*
 * Holds one stored place, its key, place id, type, name and coordinates, with value equality and
 * hashing over all six fields.
 */
package app.places;

import java.util.Objects;

public class PlaceDb {
    /**
     * Internal ID
     */
    public long internalId;

    /**
     * Place ID
     */
    public String placeId;

    /**
     * Place type
     */
    public PlaceType type;

    /**
     * Place name
     */
    public String name;

    /**
     * Place coordinates
     */
    public double coordinateLat;
    /**
     * Longitude, paired with coordinateLat; neither value is range-checked here.
     */
    public double coordinateLng;

    /**
     * Leaves internalId at 0; the other constructor is for when the key is already known.
     */
    public PlaceDb(String placeId, PlaceType type, String name, double coordinateLat, double coordinateLng) {
        this.placeId = placeId;
        this.name = name;
        this.type = type;
        this.coordinateLat = coordinateLat;
        this.coordinateLng = coordinateLng;
    }

    public PlaceDb(long internalId, String placeId, PlaceType type, String name, double coordinateLat, double coordinateLng) {
        this.internalId = internalId;
        this.placeId = placeId;
        this.name = name;
        this.type = type;
        this.coordinateLat = coordinateLat;
        this.coordinateLng = coordinateLng;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlaceDb placeDb = (PlaceDb) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==;
        // type is an enum, so identity is enough.
        return internalId == placeDb.internalId && Double.compare(placeDb.coordinateLat, coordinateLat) == 0 && Double.compare(placeDb.coordinateLng, coordinateLng) == 0 && Objects.equals(placeId, placeDb.placeId) && type == placeDb.type && Objects.equals(name, placeDb.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(internalId, placeId, type, name, coordinateLat, coordinateLng);
    }

    @Override
    public String toString() {
        return "PlaceDB{" + "internalId=" + internalId + ", id='" + placeId + '\'' + ", type=" + type + ", name='" + name + '\'' + ", coordinateLat=" + coordinateLat + ", coordinateLng=" + coordinateLng + '}';
    }
}
