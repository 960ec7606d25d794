package common;

import dk.velrilia.projects.dart.R;

/** Screen transition animations (no slide-up animation is in the tree: the fades stand in). */
public final class CommonAnims {
    public static final int ANIM_SLIDE_IN_UP = R.anim.fade_in;
    public static final int ANIM_SLIDE_IN_UP_EXIT = R.anim.fade_out;
    public static final int ANIM_SLIDE_OUT_DOWN = R.anim.fade_in;
    public static final int ANIM_SLIDE_OUT_DOWN_EXIT = R.anim.fade_out;
}
