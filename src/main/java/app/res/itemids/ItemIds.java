package app.res.itemids;

import dk.velrilia.projects.dart.R;

/**
 * View ids of the item bindings in itembinding (written from its callers): ImagesTextBinding
 * (layout item_stop_picker: stop icon, selected mark, stop name).
 */
public final class ItemIds {
    public static int idFirstImage = R.id.firstImage;
    public static int idSecondImage = R.id.secondImage;
    public static int idTitleText = R.id.titleText;
    /** ImageBinding, TwoTextBinding (cardres.CardViewTypes' layouts: an event's image, its name and description). */
    public static int idImage = R.id.image;
    public static int idFirstText = R.id.firstText;
    public static int idSecondText = R.id.secondText;
    public static int idThirdView = R.id.thirdView;
}
