package app.ui;

import dk.velrilia.projects.dart.R;

/** Layouts read as app.ui.LayoutResources (the fare-cap rows app/galratro/RenteRaItem, LegacyRenteRaItem). */
public final class LayoutResources {
    public static int detailedProgressBar = R.layout.detailed_progress_bar;
}
