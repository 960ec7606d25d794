package app.resources;

/** Menu resources the code names (suggestion/PlaceSelectionItem's home/work options). */
public final class Menus {
    public static int placeOptions = dk.velrilia.projects.dart.R.menu.place_options;
}
