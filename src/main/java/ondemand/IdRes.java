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
}
