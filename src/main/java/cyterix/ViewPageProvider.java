package cyterix;

import android.view.View;

import sr.d_2;
import sr.g_2;

import res.ids.widgets.Page;

public final class ViewPageProvider implements d_2<Page> {
    /**
     * Keeps no state; each call asks FragmentComponent.instance for a page for the given view.
     */
    public static Page provide(View view) {
        return g_2.e(FragmentComponent.instance.createPage(view));
    }
}
