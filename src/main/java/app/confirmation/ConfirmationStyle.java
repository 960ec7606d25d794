package app.confirmation;

import dk.velrilia.projects.dart.R;

/** Theme attributes of the confirmation screen; non-final, like the other id holders. */
public final class ConfirmationStyle {
    /** Accent colour of the animation (ConfirmationController tints every layer with it). */
    public static int ACCENT = R.attr.confirmationAccentColor;
}
