/*
 * Binds a header under a ConstraintLayout root that holds a title text and a WalletActivityView,
 * and can also inflate the walletHeader layout itself before binding. inflate creates the view,
 * optionally adds it to the parent, then hands it to bind. bind looks up headerTitle and then
 * walletActivity.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.mobility.app.wallet.widget.WalletActivityView;

import resources.LayoutResources;
import resources.ResourceIds;

public final class WalletHeaderBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final TextView titleView;

    public final WalletActivityView walletView;

    public WalletHeaderBinding(ConstraintLayout root, TextView titleView, WalletActivityView walletView) {
        this.root = root;
        this.titleView = titleView;
        this.walletView = walletView;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static WalletHeaderBinding bind(View view) {
        int id = ResourceIds.headerTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = ResourceIds.walletActivity;
            // The child under walletActivity must be a WalletActivityView. It is kept as that
            // view, not wrapped in a WalletActivityBinding.
            WalletActivityView walletView = (WalletActivityView) ViewBindings.findChildViewById(view, id);
            if (walletView != null) {
                return new WalletHeaderBinding((ConstraintLayout) view, titleView, walletView);
            }
        }
        // Names headerTitle if the title is absent, otherwise walletActivity.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The view is inflated against viewGroup for its layout params and added only when
     * attachToParent is true, which requires a non-null viewGroup. bind runs after the add, so a
     * missing child throws with the view already attached.
     */
    public static WalletHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false here leaves attachment to the check below, so the value returned is the
        // inflated root rather than the parent.
        View root = layoutInflater.inflate(LayoutResources.walletHeader, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
