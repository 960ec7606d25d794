package app.res;

import dk.velrilia.projects.dart.R;

/** Layout ids the code reads by name (non-final, like the other id holders). */
public final class LayoutIds {
    public static int buttonWithText = R.layout.button_with_text;
    /** Link a tap card by its number (selretor/ManualLinkCardFragment.kt). */
    public static int manualLinkCard = R.layout.manual_link_card;
}
