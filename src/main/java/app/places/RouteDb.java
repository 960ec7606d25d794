/*
 * Row of RouteDB that compares by every field, including the generated key internalId.
 */
package app.places;

import app.transport.mode.TransportMode;

import java.util.Objects;

/** Information about a bus route or train line. */
public class RouteDb {
    public long internalId;

    public String id;

    public String displayName;

    public String longName;

    public int routeColor;

    public String shortName;

    public TransportMode transitMode;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RouteDb place = (RouteDb) o;

        // Because internalId is compared, the same route saved under two keys gives two unequal
        // objects.
        boolean valuesEquals = internalId == place.internalId
                && routeColor == place.routeColor
                && Objects.equals(id, place.id)
                && Objects.equals(displayName, place.displayName)
                && Objects.equals(longName, place.longName)
                && Objects.equals(shortName, place.shortName)
                && transitMode == place.transitMode;

        return valuesEquals;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects hash alike.
        return Objects.hash(internalId, id, displayName, longName, routeColor, shortName, transitMode);
    }
}
