/*
 * Builds its whole layout in code in onCreate: a vertical LinearLayout holding the title, an
 * optional search field, and a ListView that takes the remaining height. The search field and the
 * list share one ECGenericDataAdapter, so each keystroke filters the adapter, and a click reads
 * the entry from that same adapter. The constructor only stores its arguments; nothing is built
 * until onCreate runs.
 */
package com.dorrono.ecsdk.ui.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dorrono.ecsdk.api.model.ECGenericData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.adapters.ECGenericDataAdapter;

import java.util.List;

/**
 * Picker for one level of a report option list: a title, the entries, and, when showAll is set, a
 * search field that filters the entries (also finding entries one level down). Picking an entry
 * closes the dialog and hands the entry to the listener.
 */
public class ReportItemListDialog extends AppCompatDialog {

    /**
     * Told which entry was picked.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(ECGenericData item);
    }

    private final String mTitle;
    private final List<ECGenericData> mItems;
    private final boolean mShowAll;
    private final OnItemSelectedListener mListener;

    public ReportItemListDialog(Context context, String title, List<ECGenericData> items, boolean showAll,
                                OnItemSelectedListener listener) {
        super(context);
        mTitle = title;
        // Handed straight to the adapter in onCreate.
        mItems = items;
        mShowAll = showAll;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView; the TextView below stands in for the window
        // title.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        Context context = getContext();
        // 16dp turned into pixels for the current screen. Example: at density 2.0 this gives 32
        // px, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        // The title may have two lines: the option name and the active organisation.
        TextView titleView = new TextView(context);
        titleView.setText(mTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);

        // The single adapter is used by both the filter and the click handler, which keeps
        // positions consistent after filtering.
        final ECGenericDataAdapter adapter = new ECGenericDataAdapter(context, mItems);

        if (mShowAll) {
            EditText search = new EditText(context);
            search.setSingleLine(true);
            search.setHint(AppResources.string.search);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change re-filters with the whole current text; Android's Filter does
                    // the work off the UI thread and publishes the result later.
                    adapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            root.addView(search);
        }

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read from the adapter, not from mItems, because after filtering a
            // position refers to the filtered entries.
            ECGenericData item = (ECGenericData) adapter.getItem(position);
            // The dialog closes before the listener runs, so the listener works with the picker
            // already gone.
            dismiss();
            // A null listener is allowed: a pick then only closes the dialog.
            if (mListener != null) {
                mListener.onItemSelected(item);
            }
        });
        // Zero height with weight 1 makes the list take whatever space the title and search field
        // leave.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
    }
}
