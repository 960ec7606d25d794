package drawables;

import dk.velrilia.projects.dart.R;

/** Drawable resource ids the code reads by name (non-final, like the other id holders). */
public final class DrawableIds {
    public static int bus_icon = R.drawable.bus_icon;
    public static int tram_icon = R.drawable.tram_icon;
    public static int cable_car_icon = R.drawable.cable_car_icon;
    public static int rail_icon = R.drawable.rail_icon;
    public static int car_icon = R.drawable.car_icon;
    public static int bike_icon = R.drawable.bike_icon;
    public static int uber_icon = R.drawable.uber_icon;
    public static int on_demand_icon = R.drawable.on_demand_icon;
    public static int WORK = R.drawable.place_work;
    public static int HOME = R.drawable.place_home;
    public static int PLACE = R.drawable.place_place;
    public static int PICK_FROM_MAP = R.drawable.place_pick_from_map;
    /** Home carousel header chip and home buttons (app/carousel/items/CarouselHeaderItem, app/home/widget/StaticHomeButtonItem). */
    public static int headerBackground = R.drawable.header_background;
    public static int staticHomeButtonIcon = R.drawable.ic_transit;
    public static int homeButtonBackground = R.drawable.home_button_background;
}
