package design;

/** Theme attributes read as design.Attr (the fare-cap list's info box tint, app/rentera/RenteRaPresenter); non-final, like the other id holders. */
public final class Attr {
    public static int iconTint = dk.velrilia.projects.dart.R.attr.colorPrimary;
}
