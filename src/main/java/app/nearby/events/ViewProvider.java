package app.nearby.events;

import android.view.View;

import app.binding2.ListItemBinding;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the ListItemBinding from EventsBinder.factory for the given view, passed through Preconditions.checkNotNullFromProvides.
 */
public final class ViewProvider implements Factory<ListItemBinding> {
    public static ListItemBinding provide(View view) {
        return Preconditions.checkNotNullFromProvides(EventsBinder.factory.provide(view));
    }
}
