package app.history.screen;

import android.view.View;

import app.ondemand.binding.HistoricalBookingsBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewHolderFactory implements Factory<HistoricalBookingsBinding> {

    /**
     * Binds the given view through HistoryListBinder, and Preconditions.checkNotNullFromProvides receives the result.
     */
    public static HistoricalBookingsBinding createHolder(View view) {
        return Preconditions.checkNotNullFromProvides(HistoryListBinder.Companion.bind(view));
    }
}
