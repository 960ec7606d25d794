package app.ui;

import dk.velrilia.projects.dart.R;

/** Layouts read as app.ui.LayoutResources (the fare-cap rows app/galratro/RenteRaItem, LegacyRenteRaItem). */
public final class LayoutResources {
    public static int detailedProgressBar = R.layout.detailed_progress_bar;
    /** The Scan&Go wallet's fare-cap card (app/brilaria/DorvoRioListItem.kt). */
    public static int dorvoRioItem = R.layout.dorvo_rio_item;
}
