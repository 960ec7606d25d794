/*
 * Backs a dropdown of ECGenericData entries: each row shows the name and a "more" marker when the
 * entry has children. getFilter creates one ECGenericFilter on first call. The filter's first run
 * snapshots mListData into mOriginalValues, and later queries match against that snapshot rather
 * than the filtered list. publishResults swaps mListData, which the count, item, id and view
 * methods all read.
 */
package com.dorrono.ecsdk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrono.ecsdk.api.model.ECGenericData;
import com.dorrono.ecsdk.ui.AppResources;

import java.util.ArrayList;
import java.util.List;

public class ECGenericDataAdapter extends BaseAdapter {
	private Context mCtx;
	public View v;
	public List<ECGenericData> mListData;
	private final Object mLock = new Object();
	private ECGenericFilter mFilter;
	private List<ECGenericData> mOriginalValues;

	public ECGenericDataAdapter(Context context, List<ECGenericData> listData) {
		super();
		this.mListData = listData;
		LayoutInflater.from(context);
		mCtx = context;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's own id field, not its position.
		return mListData.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		v = convertView;
		LayoutInflater vi = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ECGenericData data = mListData.get(position);
		if (v == null)
			v = vi.inflate(AppResources.layout.multiline_spinner_dropdown_item, null);
		TextView tv_name = (TextView) v.findViewById(android.R.id.text1);
        ImageView more_sign  = (ImageView) v.findViewById(AppResources.ViewIds.more_imageView);
		tv_name.setText(data.name);
        // The marker appears only for entries with at least one child, the same test the filter
        // uses to decide whether to search the children.
        if (data.list == null || data.list.size() == 0) {
            more_sign.setVisibility(View.GONE);
        } else {
            more_sign.setVisibility(View.VISIBLE);
        }
		return v;
	}

	public class ECGenericFilter extends Filter {
		private ECGenericFilter() {}

		@Override
		public FilterResults performFiltering(CharSequence prefix) {
			final FilterResults results = new FilterResults();
			// The snapshot is taken once under mLock, so later queries still see the full list
			// even after publishResults has replaced mListData with a filtered one.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<ECGenericData>(mListData);
				}
			}

			// A null or empty prefix restores a copy of the full snapshot.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<ECGenericData> list;
				synchronized (mLock) {
					list = new ArrayList<ECGenericData>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				final String prefixString = prefix.toString().toLowerCase();
				ArrayList<ECGenericData> values;
				synchronized (mLock) {
					values = new ArrayList<ECGenericData>(mOriginalValues);
				}

				int count = values.size();
				final ArrayList<ECGenericData> newValues = new ArrayList<ECGenericData>();
				for (int i = 0; i < count; i++) {
					final ECGenericData value = values.get(i);
					final String valueText = value.name.toLowerCase();

					// An item matches if its whole name or any space-separated word starts with
					// the prefix; for prefix "yo", "new york" fails the first test but matches on
					// the word "york".
					if (value.list == null || value.list.isEmpty()) {
						if (valueText.startsWith(prefixString)) {
							newValues.add(value);
						} else {
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;

							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					} else {
						// An entry with children is never added itself, only its matching
						// children, so results can hold items absent from the top level;
						// grandchildren are not searched.
						for (ECGenericData child : value.list) {
							final String childValueText = child.name.toLowerCase();
							if (childValueText.startsWith(prefixString)) {
								newValues.add(child);
							} else {
								final String[] words = childValueText.split(" ");
								final int wordCount = words.length;

								for (int k = 0; k < wordCount; k++) {
									if (words[k].startsWith(prefixString)) {
										newValues.add(child);
										break;
									}
								}
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			// When the result is empty the adapter is invalidated instead of just notified.
			mListData = (List<ECGenericData>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

	/**
	 * One filter instance is reused, so its snapshot persists across queries.
	 */
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ECGenericFilter();
		}
		return mFilter;
	}
}
