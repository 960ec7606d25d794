package app.ondemand.layout;

import dk.velrilia.projects.dart.R;

/** Layouts of the on-demand list items (booking/items). */
public final class LayoutIds {
    public static final int item_booking_attribute_text = R.layout.item_booking_attribute_text;
    public static final int item_concatenated_booking_attribute_text = R.layout.item_concatenated_booking_attribute_text;
}
