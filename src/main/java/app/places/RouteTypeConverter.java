package app.places;

import app.transport.mode.TransportMode;

/** Stores TransportMode as its int value; unknown stored ints read back as UNKNOWN. */
public class RouteTypeConverter {

    public static int toValue(TransportMode mode) {
        return mode.getValue();
    }

    public static TransportMode fromValue(int value) {
        return TransportMode.from(value);
    }
}
