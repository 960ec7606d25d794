/*
 * Gives typed access to the title, note and placeholder TextViews of booking_note, which inflate
 * puts straight into the given parent. The constructor finds the views under that parent, so
 * getRoot returns the parent. parent must not be null, or the lookups throw.
 */
package app.ondemand.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout booking_note (a merge into BookingNoteWidget (the driver note row)). */
public final class BookingNoteBinding implements ViewBinding {
    private final ViewGroup root;
    public final TextView title;
    public final TextView note;
    public final TextView placeholder;

    private BookingNoteBinding(ViewGroup root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        note = root.findViewById(R.id.note);
        placeholder = root.findViewById(R.id.placeholder);
    }

    public static BookingNoteBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.booking_note, parent);
        return new BookingNoteBinding(parent);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
