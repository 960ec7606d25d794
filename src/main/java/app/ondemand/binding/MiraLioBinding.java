/*
 * Binds the booking_input screen: a LinearLayout root with a Toolbar, a RecyclerView and a confirm
 * Button. bind casts the root and resolves the three children by id in one step. Nothing else is
 * held, so the caller wires the toolbar, fills the list and handles the confirm tap.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout booking_input (the passenger and trait steppers, app.binding6.MiraLioView). */
public final class MiraLioBinding implements ViewBinding {
    private final LinearLayout root;
    public final Toolbar miraLioTopBar;
    public final RecyclerView miraLioList;
    public final Button confirmMiraLio;

    private MiraLioBinding(LinearLayout root, Toolbar miraLioTopBar, RecyclerView miraLioList, Button confirmMiraLio) {
        this.root = root;
        this.miraLioTopBar = miraLioTopBar;
        this.miraLioList = miraLioList;
        this.confirmMiraLio = confirmMiraLio;
    }

    public static MiraLioBinding bind(View view) {
        // The cast requires a LinearLayout root; any other root throws before the lookups run.
        return new MiraLioBinding((LinearLayout) view, view.findViewById(R.id.miraLioTopBar), view.findViewById(R.id.miraLioList),
                view.findViewById(R.id.confirmMiraLio));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
