package app.res.ids;

/** Resource IDs. */
public final class StyleIds {
    /**
     * These fields are not final, so any code can reassign them and readers see the current value.
     */
    public static int styleDefault = 2131558563;
    public static int styleDialog = 2131558877;
    /** Home button text (app/home/widget/StaticHomeButtonItem). */
    public static int homeButtonText = dk.velrilia.projects.dart.R.style.HomeButtonText;
}
