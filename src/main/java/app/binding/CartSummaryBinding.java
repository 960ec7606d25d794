/*
 * Binds a summary layout with a ConstraintLayout root by looking up five required children in a
 * fixed order: pay button, cart total, summary layout, buy slider and toolbar. The first missing
 * id stops bind with a NullPointerException carrying that id's resource name. The root cast
 * happens only after all five are found. There is no inflate method, so the layout is inflated by
 * the caller before bind.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.TintableToolbar;
import dk.velrilia.projects.dart.R;
import com.velrilia.mobility.app.cart.presentation.common.widget.BuySliderView;
import com.velrilia.mobility.app.cart.presentation.common.widget.CartTotalView;

public final class CartSummaryBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * Typed as a plain Button and looked up under summary_pay_button, an id distinct from the
     * pay_button used by PaymentScreenBinding.
     */
    public final Button payButton;

    public final CartTotalView totalView;

    public final LinearLayout summaryLayout;

    public final BuySliderView sliderView;

    public final TintableToolbar toolbar;

    public CartSummaryBinding(
            ConstraintLayout root,
            Button payButton,
            CartTotalView totalView,
            LinearLayout summaryLayout,
            BuySliderView sliderView,
            TintableToolbar toolbar
    ) {
        this.root = root;
        this.payButton = payButton;
        this.totalView = totalView;
        this.summaryLayout = summaryLayout;
        this.sliderView = sliderView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The view passed in becomes root through a cast at the end, so a view of another class than
     * ConstraintLayout throws ClassCastException once every lookup has passed.
     */
    public static CartSummaryBinding bind(View view) {
        int id = R.id.summary_pay_button;
        Button payButton = ViewBindings.findChildViewById(view, id);
        if (payButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // cart_total is the same id CartBinding looks up, so both layouts expose a CartTotalView
        // under one name.
        id = R.id.cart_total;
        CartTotalView totalView = ViewBindings.findChildViewById(view, id);
        if (totalView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.summary_layout;
        LinearLayout summaryLayout = ViewBindings.findChildViewById(view, id);
        if (summaryLayout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.buy_slider;
        BuySliderView sliderView = ViewBindings.findChildViewById(view, id);
        if (sliderView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.toolbar;
        TintableToolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new CartSummaryBinding((ConstraintLayout) view, payButton, totalView, summaryLayout, sliderView, toolbar);
    }
}
