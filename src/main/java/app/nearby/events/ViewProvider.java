package app.nearby.events;

import android.view.View;

import app.binding2.ListItemBinding;
import sr.d_2;
import sr.g_2;

/**
 * Builds the ListItemBinding from EventsBinder.factory for the given view, passed through g_2.e.
 */
public final class ViewProvider implements d_2<ListItemBinding> {
    public static ListItemBinding provide(View view) {
        return g_2.e(EventsBinder.factory.provide(view));
    }
}
