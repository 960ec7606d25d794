/*
 * Binds the switch box layout. inflate merges the layout's children into the given parent, and the
 * constructor then finds five views by id under that parent, which also becomes the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout switch_box (a merge into app.ui3.SwitchBox: title, description, switch, content). */
public final class SwitchBoxBinding implements ViewBinding {
    private final ViewGroup root;
    public final LinearLayout switchContentContainer;
    public final TextView boxSwitchTitle;
    public final TextView boxSwitchDescription;
    public final Switch boxSwitchSwitch;
    public final LinearLayout boxSwitchContent;

    /**
     * findViewById returns null for an id it cannot find instead of throwing. Nothing here checks
     * the results, so a field is null whenever the layout lacks that view.
     */
    private SwitchBoxBinding(ViewGroup root) {
        this.root = root;
        switchContentContainer = root.findViewById(R.id.switchContentContainer);
        boxSwitchTitle = root.findViewById(R.id.boxSwitchTitle);
        boxSwitchDescription = root.findViewById(R.id.boxSwitchDescription);
        boxSwitchSwitch = root.findViewById(R.id.boxSwitchSwitch);
        boxSwitchContent = root.findViewById(R.id.boxSwitchContent);
    }

    public static SwitchBoxBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with a non-null parent attaches the children to it, so the lookups in the
        // constructor search the parent.
        inflater.inflate(R.layout.switch_box, parent);
        return new SwitchBoxBinding(parent);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
