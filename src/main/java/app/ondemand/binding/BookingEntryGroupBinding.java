/*
 * Gives typed access to the title, subtitle and placeholder TextViews of booking_entry_group.
 * inflate adds the layout's views straight into parent and then looks them up from parent. The
 * binding's root is therefore the parent itself, not a newly created view.
 */
package app.ondemand.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout booking_entry_group (a merge into BookingEntryGroupWidget (passengers / vehicle traits row)). */
public final class BookingEntryGroupBinding implements ViewBinding {
    private final ViewGroup root;
    public final TextView title;
    public final TextView bookingEntryGroupSubtitle;
    public final TextView bookingEntryGroupPlaceholder;

    private BookingEntryGroupBinding(ViewGroup root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        bookingEntryGroupSubtitle = root.findViewById(R.id.bookingEntryGroupSubtitle);
        bookingEntryGroupPlaceholder = root.findViewById(R.id.bookingEntryGroupPlaceholder);
    }

    public static BookingEntryGroupBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The two-argument inflate attaches to parent. Its return value is ignored because the
        // children are found afterwards by searching parent.
        inflater.inflate(R.layout.booking_entry_group, parent);
        return new BookingEntryGroupBinding(parent);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
