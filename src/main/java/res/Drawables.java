package res;

import drawables.DrawableIds;

/** Vehicle icons of the map's vehicle toggles. */
public final class Drawables {
    public static final int vehicleBus = DrawableIds.bus_icon;
    public static final int vehicleTrain = DrawableIds.rail_icon;
    public static final int vehicleStreetcar = DrawableIds.tram_icon;
}
