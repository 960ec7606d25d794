package res;

import dk.velrilia.projects.dart.R;

/** View ids the bindings look up by name (non-final, like the other id holders). */
public final class Ids {
    public static int divider = R.id.divider;
    public static int container = R.id.container;
    public static int action_button = R.id.action_button;
    public static int fab_primary = R.id.fab_primary;
    public static int fab_secondary = R.id.fab_secondary;
    public static int fab_tertiary = R.id.fab_tertiary;
    public static int bottom_panel = R.id.bottom_panel;
    public static int material_button = R.id.material_button;
    public static int constraint_container = R.id.constraint_container;
}
