package ondemand;

import dk.velrilia.projects.dart.R;

/** View ids of the ride rating form (app/ondemand/binding/RatingFormBinding.java). */
public final class IdRes {
    public static int input_layout = R.id.input_layout;
    public static int input_label = R.id.input_label;
    public static int content_layout = R.id.content_layout;
    public static int hint_text = R.id.hint_text;
    public static int value_text = R.id.value_text;
    public static int counter_text = R.id.counter_text;
    public static int rating_view = R.id.rating_view;
    public static int submit_button = R.id.submit_button;
    public static int tag_group = R.id.tag_group;
    public static int toolbar = R.id.toolbar;
    public static int app_bar = R.id.app_bar;
    public static int tab_layout = R.id.tab_layout;
    public static int view_pager = R.id.view_pager;
    public static int booking_overview = R.id.booking_overview;
    public static int separator = R.id.separator;
    public static int icon = R.id.icon;
    public static int action_button = R.id.action_button;
    public static int map_caption_text = R.id.map_caption_text;
    public static int info_text = R.id.info_text;
    public static int title_text = R.id.title_text;
    public static int subtitle_text = R.id.subtitle_text;
    public static int primary_button = R.id.primary_button;
    public static int secondary_button = R.id.secondary_button;
    public static int price_text = R.id.price_text;
    public static int status_text = R.id.status_text;
    public static int input_field = R.id.input_field;
    public static int caption_text = R.id.caption_text;
    public static int error_text = R.id.error_text;
    public static int save_button = R.id.save_button;
    public static int loading_animation = R.id.loading_animation;
    public static int loading_title_text = R.id.loading_title_text;
    public static int loading_message_text = R.id.loading_message_text;
}
