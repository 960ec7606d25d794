/*
 * Row of RouteDirectionDB, compared by its two keys and its two text values.
 */
package app.places;

import java.util.Objects;

/** Direction of a route. */
public class RouteDirectionDb {

    public long internalId;

    public long routeDbId;

    public String id;

    public String routeDirection;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // This local variable shares the field's name, so the field is reached through
        // this.routeDirection below.
        RouteDirectionDb routeDirection = (RouteDirectionDb) o;

        // Both keys must match, so two equal texts saved under different keys are unequal.
        boolean memoryIdsEqual = internalId == routeDirection.internalId
                && routeDbId == routeDirection.routeDbId;
        boolean dataValuesEqual = Objects.equals(id, routeDirection.id)
                && Objects.equals(this.routeDirection, routeDirection.routeDirection);

        return memoryIdsEqual && dataValuesEqual;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals.
        return Objects.hash(internalId, routeDbId, id, routeDirection);
    }
}
