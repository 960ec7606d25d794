/*
 * Binds the on_demand_booking_note screen: back and save Buttons, the note's EditText and a
 * counter TextView, all under a LinearLayout root. bind resolves them once. The note screen in
 * app.note reads noteInput for text changes and the save tap, and sets counterText and the save
 * button's enabled state. It also wires backButton to its back callback.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout on_demand_booking_note (the booking note screen, app.note.NoteController). */
public final class NoteBinding implements ViewBinding {
    private final LinearLayout root;
    public final Button backButton;
    public final EditText noteInput;
    public final TextView counterText;
    public final Button saveButton;

    private NoteBinding(LinearLayout root, Button backButton, EditText noteInput, TextView counterText, Button saveButton) {
        this.root = root;
        this.backButton = backButton;
        this.noteInput = noteInput;
        this.counterText = counterText;
        this.saveButton = saveButton;
    }

    public static NoteBinding bind(View view) {
        return new NoteBinding((LinearLayout) view, view.findViewById(R.id.backButton), view.findViewById(R.id.noteInput),
                view.findViewById(R.id.counterText), view.findViewById(R.id.saveButton));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
