package pinicons;

import dk.velrilia.projects.dart.R;

/** The pin drawable read by name (written from its caller app/map2/PinIconFactory.kt). */
public final class PinDrawables {
    public static int pinIcon = R.drawable.ic_map_pin;
}
