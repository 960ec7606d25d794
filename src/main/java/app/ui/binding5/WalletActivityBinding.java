package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.velrilia.mobility.app.wallet.widget.WalletActivityView;

import resources.LayoutResources;

/**
 * Layout whose root is the WalletActivityView itself, with no child views to look up.
 */
public final class WalletActivityBinding implements ViewBinding {
    public final WalletActivityView root;

    public WalletActivityBinding(WalletActivityView walletActivityView) {
        this.root = walletActivityView;
    }

    @Override // ViewBinding
    public WalletActivityView getRoot() {
        return this.root;
    }

    public static WalletActivityBinding bind(View view) {
        if (view != null) {
            return new WalletActivityBinding((WalletActivityView) view);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * Inflating against the parent with attachToRoot false lets the parent supply layout params,
     * while attachment stays under the control of attachToParent. When attachToParent is true,
     * viewGroup must be non-null or addView throws.
     */
    public static WalletActivityBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(LayoutResources.walletActivity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }
}
