package app.history.screen;

import android.view.View;

import app.ondemand.binding.HistoricalBookingsBinding;

import sr.d_2;
import sr.g_2;

public final class ViewHolderFactory implements d_2<HistoricalBookingsBinding> {

    /**
     * Binds the given view through HistoryListBinder, and g_2.e receives the result.
     */
    public static HistoricalBookingsBinding createHolder(View view) {
        return g_2.e(HistoryListBinder.Companion.bind(view));
    }
}
