package testing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import dk.velrilia.projects.dart.WelriRoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app the way Android does (launcher or deep-link intent) and reads what it shows. */
public final class AppHarness {
    private AppHarness() {}

    /** Launches WelriRoActivity; a null link is the launcher intent, otherwise a VIEW intent on it. */
    public static ActivityController<WelriRoActivity> launch(String link) {
        Intent intent;
        if (link == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), WelriRoActivity.class.getName());
        ActivityController<WelriRoActivity> controller =
                Robolectric.buildActivity(WelriRoActivity.class, intent).setup();
        settle();
        return controller;
    }

    /**
     * One idle step of the app: runs what is queued on the main looper, including delayed work that
     * is due soon, a few times over. No wait for an answer: a test reads one through waitFor/waitForText.
     */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The device's network (the host's part): while offline[0] is set, the app's new connections fail to resolve
     * (the backend's /_admin calls still go through). Returns the selector to restore afterwards.
     */
    public static java.net.ProxySelector offlineSwitch(boolean[] offline) {
        java.net.ProxySelector previous = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override public List<java.net.Proxy> select(java.net.URI uri) {
                return java.util.Collections.singletonList(!offline[0] || uri.getPath().startsWith("/_admin") ? java.net.Proxy.NO_PROXY
                        : new java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress.createUnresolved("offline.invalid", 80)));
            }
            @Override public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) { }
        });
        return previous;
    }

    /** How long a test waits for what it reads: CI runs on shared, loaded machines. */
    public static final long DEADLINE_MS = 120_000;

    /** Runs the app until [condition] holds, up to the deadline; fails with the screen's texts (of a null activity: none). */
    public static void waitFor(Activity activity, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + DEADLINE_MS;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out; the screen shows " + (activity == null ? "nothing" : texts(activity)));
        }
    }

    /** As waitFor, scrolling Home's list (item_list) through its items as a user would, for cards below the screen. */
    public static void scrollUntil(Activity activity, BooleanSupplier condition) {
        waitFor(activity, () -> {
            androidx.recyclerview.widget.RecyclerView list = activity.findViewById(dk.velrilia.projects.dart.R.id.item_list);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                if (condition.getAsBoolean()) return true;
            }
            return condition.getAsBoolean();
        });
    }

    /** Runs the app until a shown text view reads [text], and returns that view. */
    public static View waitForText(Activity activity, String text) {
        waitFor(activity, () -> find(layout(activity), text) != null);
        return find(layout(activity), text);
    }

    /** The texts of all visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        layout(activity);
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Measures and lays the window out at 480x800, as a phone screen would. */
    /** The shown text view whose text is [text], in [view] or below it; null if none. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static View layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        return decor;
    }

    /** Lays the window out at 480x800 and writes it as a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the item titled text of the popup menu on screen (its list lives in its own window). */
    public static void tapPopupMenuItem(String text) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView list = listIn(root);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
                if (list.getAdapter().getItem(i) instanceof MenuItem && text.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    settle();
                    return;
                }
        }
        throw new AssertionError("no popup menu item " + text);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
