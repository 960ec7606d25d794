/*
 * Groups view ids as public static int fields that bindings read by name. The fields are not
 * final, so they are not compile-time constants. Each read fetches the field's current value,
 * which starts as the R.id value copied when the class initializes. Several fields here are second
 * names for one id, and others with nearly equal names point to different ids. The R.id name on
 * the right, not the field name, decides which view a lookup finds, so a maintainer renaming or
 * moving a field must keep the right-hand id.
 */
package res;

import dk.velrilia.projects.dart.R;

/** View ids the bindings look up by name (non-final, like the other id holders). */
public final class Ids {
    /**
     * The snake_case fields from here down to datePicker mirror R.id names exactly, so each field
     * name matches the id it holds.
     */
    public static int divider = R.id.divider;
    public static int container = R.id.container;
    public static int action_button = R.id.action_button;
    public static int fab_primary = R.id.fab_primary;
    public static int fab_secondary = R.id.fab_secondary;
    public static int fab_tertiary = R.id.fab_tertiary;
    public static int bottom_panel = R.id.bottom_panel;
    public static int material_button = R.id.material_button;
    public static int constraint_container = R.id.constraint_container;
    public static int compose_container = R.id.compose_container;
    public static int app_bar = R.id.app_bar;
    /**
     * The errorView field further down holds this same R.id.error_view, so both names find one
     * view.
     */
    public static int error_view = R.id.error_view;
    public static int heading = R.id.heading;
    public static int progress_indicator = R.id.progress_indicator;
    /**
     * The recyclerView field further down holds this same R.id.recycler_view, whereas
     * resources.Ids.recyclerView uses the different R.id.recyclerView.
     */
    public static int recycler_view = R.id.recycler_view;
    public static int origin_destination_selector = R.id.origin_destination_selector;
    public static int text = R.id.text;
    /**
     * This id is the same as res.ConstraintIds.confirmButton and res.ResourceIds.confirmButton,
     * and the same goes for backButton and cancelButton below.
     */
    public static int confirmButton = R.id.confirmButton;
    public static int dialogTitle = R.id.dialogTitle;
    public static int headerLayout = R.id.headerLayout;
    public static int tabLayout = R.id.tabLayout;
    public static int backButton = R.id.backButton;
    public static int cancelButton = R.id.cancelButton;
    public static int closeButton = R.id.closeButton;
    public static int timePicker = R.id.timePicker;
    public static int separator = R.id.separator;
    public static int datePicker = R.id.datePicker;
    /** Journey filters (app.binding4 ListErrorBinding, SwitchRowBinding, TitleBinding). */
    public static int errorView = R.id.error_view;
    public static int recyclerView = R.id.recycler_view;
    /**
     * This is the same R.id.toolbar held by the other id classes' toolbar fields.
     */
    public static int toolbar = R.id.toolbar;
    public static int switchIcon = R.id.switchIcon;
    public static int switchLabel = R.id.switchLabel;
    public static int toggleSwitch = R.id.toggleSwitch;
    public static int sectionTitle = R.id.sectionTitle;
    public static int compose_view = R.id.compose_view;
    public static int coordinator = R.id.coordinator;
    public static int panel = R.id.panel;
    public static int overlay = R.id.overlay;
    /**
     * R.id.handle_bar here and R.id.handleBar in the handleBar field below are two distinct ids,
     * so the two fields find different views.
     */
    public static int handle_bar = R.id.handle_bar;
    public static int icon = R.id.icon;
    public static int content_compose_view = R.id.content_compose_view;
    public static int frame_container = R.id.frame_container;
    /**
     * R.id.progress_bar differs from R.id.progressBar in the progressBar field below.
     */
    public static int progress_bar = R.id.progress_bar;
    public static int header = R.id.header;
    // Place search (SearchFormBinding, ActionBinding, menu place_options)
    public static int header_icon = R.id.header_icon;
    public static int title = R.id.title;
    public static int subtitle = R.id.subtitle;
    public static int footer_layout = R.id.footer_layout;
    public static int search_input = R.id.search_input;
    public static int titleText = R.id.titleText;
    public static int fifthIcon = R.id.fifthIcon;
    public static int actionButton = R.id.actionButton;
    public static int priceText = R.id.priceText;
    public static int editPlace = R.id.editPlace;
    public static int removePlace = R.id.removePlace;
    // the POI details sheet (app/binding4/DetailSheetBinding, layout detail_sheet)
    public static int topBarrier = R.id.topBarrier, middleBarrier = R.id.middleBarrier, bottomBarrier = R.id.bottomBarrier, group = R.id.group;
    /**
     * Each name on this line gets its own independent R.id value; handleBar and progressBar are
     * the camelCase ids, not the snake_case ones above.
     */
    public static int primaryButton = R.id.primaryButton, handleBar = R.id.handleBar, progressBar = R.id.progressBar;
    public static int detailFirstImage = R.id.detailFirstImage, detailSecondImage = R.id.detailSecondImage, contentList = R.id.contentList;
    public static int detailContentScroll = R.id.detailContentScroll, detailTitleText = R.id.detailTitleText, detailSubtitleText = R.id.detailSubtitleText;
    public static int secondaryButton = R.id.secondaryButton, detailFooterText = R.id.detailFooterText;
    // Map pick location (app.binding4.MapBinding, layout controller_map_pick_location)
    public static int frame = R.id.frame;
    public static int fab = R.id.fab;
    public static int firstImage = R.id.firstImage;
    public static int secondImage = R.id.secondImage;
    /** Trip panel layout travel_tools (app/binding4/NorreTorBinding.java). */
    public static int barrier = R.id.barrier;
    public static int logo = R.id.logo;
    public static int favorite_widget = R.id.favorite_widget;
    public static int info_box = R.id.info_box;
    public static int details_layout = R.id.details_layout;
    public static int name = R.id.name;
    public static int occupancy_info_box = R.id.occupancy_info_box;
    public static int service_alerts_info_box = R.id.service_alerts_info_box;
    public static int description = R.id.description;
    public static int empty_text = R.id.empty_text;
    /** Trip panel rows, layout service_alerts (app/binding4/DordeNexBinding.java). */
    public static int startGuideline = R.id.startGuideline;
    public static int endGuideline = R.id.endGuideline;
    public static int dordeNexInfoBox = R.id.dordeNexInfoBox;
    public static int statusIcon = R.id.statusIcon;
    public static int arrowIcon = R.id.arrowIcon;
    public static int chevronIcon = R.id.chevronIcon;
    public static int durationText = R.id.durationText;
    public static int trailingIcon = R.id.trailingIcon;
    // the map control panel (app/binding4/BottomSheetBinding, layout bottom_sheet; rows databinding/ListItemBinding)
    public static int mapTypeHeader = R.id.mapTypeHeader, nestedScrollView = R.id.nestedScrollView, ondemandZonesHeader = R.id.ondemandZonesHeader;
    /**
     * These are the header and list ids of the map control panel's sections.
     */
    public static int transitModeHeader = R.id.transitModeHeader, poiModeHeader = R.id.poiModeHeader, rvPoiMode = R.id.rvPoiMode;
    /**
     * The list ids are bare R.id names, each read on its own by the panel's binding.
     */
    public static int firstList = R.id.firstList, secondList = R.id.secondList, fourthList = R.id.fourthList;
    // app.binding4.SwipeRefreshListBinding (layout swipe_refresh_list), app.binding4.IconRowBinding (layout stop_item): route direction stops (app/routedirection)
    public static int swipe_refresh = R.id.swipe_refresh, message = R.id.message, rowIcon = R.id.rowIcon;
    // featured vehicles (app/binding4/ToolbarListBinding, layout featured_vehicle_list; rows app/binding4/IconTextBinding, layout icon_text)
    public static int headerIcon = R.id.header_icon, listTitle = R.id.list_title, listSubtitle = R.id.list_subtitle, end_icon = R.id.end_icon, label = R.id.label;
}
