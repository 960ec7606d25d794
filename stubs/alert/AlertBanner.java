// Stand-in for Tapadoo Alerter (com.tapadoo.android:alerter, not served by a registry), under the
// renamed name alert.AlertBanner: a banner added on top of the activity's content that hides
// itself after its duration, on tap-to-dismiss or hideCurrent(). Only the members the SDK calls.
package alert;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class AlertBanner {

    private static WeakReference<View> current;

    private final Activity activity;
    private CharSequence text;
    private int backgroundColorRes;
    private int iconRes;
    private long duration = 3000;
    private boolean swipeToDismiss;
    private View.OnClickListener clickListener;

    private AlertBanner(Activity activity) {
        this.activity = activity;
    }

    public static AlertBanner create(Activity activity) {
        return new AlertBanner(activity);
    }

    public AlertBanner setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public AlertBanner setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public AlertBanner setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public AlertBanner setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AlertBanner enableSwipeToDismiss() {
        this.swipeToDismiss = true;
        return this;
    }

    public AlertBanner setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Adds the banner at the top of the activity's content view, replacing one still shown.
     */
    public View show() {
        hideCurrent();
        ViewGroup root = activity.findViewById(android.R.id.content);
        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding, padding, padding);
        banner.setBackgroundColor(backgroundColorRes != 0 ? activity.getResources().getColor(backgroundColorRes, activity.getTheme()) : Color.DKGRAY);
        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            banner.addView(icon);
        }
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setPadding(padding, 0, 0, 0);
        banner.addView(label);
        banner.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            } else if (swipeToDismiss) {
                remove(v);
            }
        });
        if (root != null) {
            root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        current = new WeakReference<>(banner);
        // After the duration the banner is simply removed, with no exit animation, where Alerter
        // slides its alert out.
        new Handler(Looper.getMainLooper()).postDelayed(() -> remove(banner), duration);
        return banner;
    }

    public static void hideCurrent() {
        View view = current != null ? current.get() : null;
        if (view != null) {
            remove(view);
        }
    }

    private static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current != null && current.get() == view) {
            current = null;
        }
    }
}
