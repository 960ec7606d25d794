package divider;

import dk.velrilia.projects.dart.R;

/** View types of the planner's result rows (plan/PlanJourneyItem, PlanJourneyGroupHeaderItem). */
public final class DividerStyle {
    public static int planJourney = R.layout.row_journey;
    public static int planJourneyGroupHeader = R.layout.frame_text;
    /** The place search screen (PlaceSuggestionController) and its rows (suggestion/PlaceSelectionItem). */
    public static int suggestionLayout = R.layout.controller_place_suggestion;
    public static int suggestionItem = R.layout.row_place_suggestion;
    /** The search tabs (search2/SearchPagerController) and the route and stop rows of its pages (ui/favorite/FavoriteItem). */
    public static int searchPagerLayout = R.layout.tabs;
    public static int routeChildType = R.layout.item_favorite;
    public static int stop = R.layout.item_favorite;
    /** The featured vehicles list (app/pelvodex/ui/FeaturedVehicleController) and its rows (app/featured/FeaturedVehicleItem). */
    public static int featuredVehicleList = R.layout.featured_vehicle_list;
    public static int featuredVehicleItem = R.layout.icon_text;
}
