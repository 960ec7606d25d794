package app.design;

import dk.velrilia.projects.dart.R;

/** View tag keys of the design system (res/values/ids_design.xml); non-final, like the other id holders. */
public final class Id {
    // app/ui/InsetsType: where a view keeps its last InsetsAccumulator of each type
    public static int systemInsets = R.id.design_system_insets;
    public static int viewInsets = R.id.design_view_insets;
}
