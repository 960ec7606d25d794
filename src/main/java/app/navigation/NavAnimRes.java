package app.navigation;

import dk.velrilia.projects.dart.R;

/** Animations of navigation-graph transitions (ConfirmationController's navOptions); non-final, like the other id holders. */
public final class NavAnimRes {
    public static int ANIM_ENTER = R.anim.enter_from_right;
    public static int ANIM_EXIT = R.anim.exit_to_left;
    public static int ANIM_POP_ENTER = R.anim.slide_in_left;
    public static int ANIM_POP_EXIT = R.anim.slide_out_right;
}
