/*
 * Holds the views of one item_booking_attribute_text row: the root LinearLayout plus the quantity
 * and name TextViews. bind looks these up by id once. bind casts the passed view to LinearLayout,
 * so it must receive that layout's root. An id missing from the view leaves its field null instead
 * of throwing.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout item_booking_attribute_text (one booked guest type and its count). */
public final class BookingAttributeTextItemBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView quantityText;
    public final TextView nameText;

    private BookingAttributeTextItemBinding(LinearLayout root, TextView quantityText, TextView nameText) {
        this.root = root;
        this.quantityText = quantityText;
        this.nameText = nameText;
    }

    public static BookingAttributeTextItemBinding bind(View view) {
        return new BookingAttributeTextItemBinding((LinearLayout) view,
                view.findViewById(R.id.quantityText), view.findViewById(R.id.nameText));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
