package app.res4;

import dk.velrilia.projects.dart.R;

/** Theme colour attributes the code resolves by name (non-final, like the other id holders). */
public final class StatusColors {
    public static int statusBackground = R.attr.statusBackground;
}
