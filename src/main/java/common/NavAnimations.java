package common;

import dk.velrilia.projects.dart.R;

/** Screen transition animations of the e-mail password screens (fades, as CommonAnims). */
public final class NavAnimations {
    public static final int enterAnim = R.anim.fade_in;
    public static final int exitAnim = R.anim.fade_out;
    public static final int popEnterAnim = R.anim.fade_in;
    public static final int popExitAnim = R.anim.fade_out;
}
