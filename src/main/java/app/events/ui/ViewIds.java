/*
 * Collects view resource IDs as public static ints that are not final. Twenty-six fixed literals,
 * idA to idZ, are followed by groups read from the generated R.id class. The R.id entries take
 * whatever values the resource build produced, while the literals stay exactly as written. Because
 * no field is final, any caller can overwrite an ID, and every later reader then sees the new
 * value.
 */
package app.events.ui;

public final class ViewIds {
  /**
   * These literals are not tied to any R.id name in this class, so they change only when they are
   * edited here.
   */
  public static int idA = 2131361942;
  public static int idB = 2131362090;
  public static int idC = 2131362104;
  public static int idD = 2131362115;
  public static int idE = 2131362118;
  public static int idF = 2131362242;
  public static int idG = 2131362261;
  public static int idH = 2131362266;
  public static int idI = 2131362402;
  public static int idJ = 2131362406;
  public static int idK = 2131362576;
  public static int idL = 2131362580;
  public static int idM = 2131362607;
  public static int idN = 2131362635;
  public static int idO = 2131362696;
  public static int idP = 2131362837;
  public static int idQ = 2131363169;
  public static int idR = 2131363197;
  public static int idS = 2131363307;
  public static int idT = 2131363372;
  public static int idU = 2131363406;
  public static int idV = 2131363600;
  public static int idW = 2131363607;
  public static int idX = 2131363612;
  public static int idY = 2131363668;
  public static int idZ = 2131363680;
  /** Views of app.binding2.BottomSheetBinding (event details, layout event_details). */
  public static int titleTextId = dk.velrilia.projects.dart.R.id.title_text;
  /**
   * Each of these refers to a named R.id entry, so a name that is removed from the resources makes
   * the build fail rather than giving a wrong ID at run time.
   */
  public static int primaryButtonId = dk.velrilia.projects.dart.R.id.primary_button;
  public static int secondaryButtonId = dk.velrilia.projects.dart.R.id.secondary_button;
  public static int closeButtonId = dk.velrilia.projects.dart.R.id.close_button;
  public static int actionButtonId = dk.velrilia.projects.dart.R.id.action_button;
  public static int labelTextId = dk.velrilia.projects.dart.R.id.label_text;
  public static int bodyTextId = dk.velrilia.projects.dart.R.id.body_text;
  public static int contentLayoutId = dk.velrilia.projects.dart.R.id.content_layout;
  public static int errorViewId = dk.velrilia.projects.dart.R.id.error_view;
  public static int handleBarId = dk.velrilia.projects.dart.R.id.handle_bar;
  public static int buttonContainerId = dk.velrilia.projects.dart.R.id.button_container;
  public static int imageViewId = dk.velrilia.projects.dart.R.id.image_view;
  public static int contentGroupId = dk.velrilia.projects.dart.R.id.content_group;
  public static int progressBarId = dk.velrilia.projects.dart.R.id.progress_bar;
  public static int scrollViewId = dk.velrilia.projects.dart.R.id.scroll_view;
  public static int dividerViewId = dk.velrilia.projects.dart.R.id.divider_view;
  public static int captionTextId = dk.velrilia.projects.dart.R.id.caption_text;
  public static int toolbarId = dk.velrilia.projects.dart.R.id.toolbar;
  public static int contentBarrierId = dk.velrilia.projects.dart.R.id.content_barrier;
  /** Views of app.binding2.CardItemBinding (featured event card, layout event_card_item). */
  public static int cardContentLayoutId = dk.velrilia.projects.dart.R.id.card_content_layout;
  /**
   * These come from R.id in the same way as the group above.
   */
  public static int thumbnailImageId = dk.velrilia.projects.dart.R.id.thumbnail_image;
  public static int cardIconImageId = dk.velrilia.projects.dart.R.id.card_icon_image;
  /** Views of app.binding2.ListItemBinding (nearby events sheet, layout controller_nearby_events). */
  public static int iconImageId = dk.velrilia.projects.dart.R.id.icon_image;
  /**
   * These are also R.id references, read in the same way as the groups above.
   */
  public static int recyclerViewId = dk.velrilia.projects.dart.R.id.recycler_view;
  public static int listTitleTextId = dk.velrilia.projects.dart.R.id.list_title_text;
  public static int descriptionTextId = dk.velrilia.projects.dart.R.id.description_text;
}
