/*
 * Holds the ids the on-demand button reads. Color has two colour resources and State has six
 * attributes, one for each booking state.
 */
package app.res4;

import dk.velrilia.projects.dart.R;

/** The on-demand button's colour lists and its booking states (com/velrilia/mobility/app/norretor/journey/widget/OnDemandButton.kt). */
public final class ButtonRes {
    /**
     * Colour resource ids for the button's background and its text.
     */
    public static final class Color {
        public static int BACKGROUND = R.color.on_demand_button_background;
        public static int TEXT = R.color.on_demand_button_text;
    }

    /**
     * Attribute ids from R.attr, one for each booking state.
     */
    public static final class State {
        public static int SCHEDULING = R.attr.on_demand_state_scheduling;
        public static int ON_WAY = R.attr.on_demand_state_on_way;
        public static int ON_BOARD = R.attr.on_demand_state_on_board;
        public static int COMPLETED = R.attr.on_demand_state_completed;
        public static int CANCELLED = R.attr.on_demand_state_cancelled;
        public static int DISABLED = R.attr.on_demand_state_disabled;
    }
}
