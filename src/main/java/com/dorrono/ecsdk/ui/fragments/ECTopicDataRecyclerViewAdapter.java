/*
 * Shows a list of topics as rows with a name and a check mark that is visible when the topic is
 * subscribed. Tapping a row sends a subscribe or unsubscribe request for that one topic under the
 * active organization, and a spinner dialog stays up until the reply. The reply callbacks set the
 * topic's subscribed flag and store the topic back into the adapter's list at the bound position.
 * They change the check mark only if the holder still shows that topic.
 */
package com.dorrono.ecsdk.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECTopicData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;

import dmax.dialog.SpotsDialog;

import java.util.Arrays;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ECTopicData}.
 */
public class ECTopicDataRecyclerViewAdapter extends RecyclerView.Adapter<ECTopicDataRecyclerViewAdapter.ViewHolder> {

    /**
     * The list passed to the constructor is kept as given, not copied, and the holders' callbacks
     * write into it with set, so it must allow element replacement.
     */
    private final List<ECTopicData> mValues;


    public ECTopicDataRecyclerViewAdapter(List<ECTopicData> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.layout.fragment_topic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Recording the bound topic lets the click listener and the reply callbacks check which
        // topic this recycled holder shows now.
        holder.mItem = mValues.get(position);
        holder.mContentView.setText(mValues.get(position).name);
        // INVISIBLE rather than GONE keeps the mark's space, so the row text does not shift when
        // the state toggles.
        holder.mCheckMark.setVisibility(mValues.get(position).subscribed ? View.VISIBLE : View.INVISIBLE);
        holder.mCheckMark.setColorFilter(androidx.core.content.ContextCompat.getColor(holder.mView.getContext(), AppResources.color.ec_c_icon_selected), PorterDuff.Mode.MULTIPLY);

        // The listener is replaced on each bind. It reads the flag from mItem at tap time, but
        // position is the one captured at bind, and the callbacks later use it as the list index.
        holder.itemView.setOnClickListener(v -> {

            if (holder.mItem.subscribed) {
                holder.unsubscribe(position);
            } else {
                holder.subscribe(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final ImageView mCheckMark;
        public ECTopicData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mCheckMark = view.findViewById(AppResources.ViewIds.selected_checkmark);
            mContentView =  view.findViewById(AppResources.ViewIds.content);
        }

        public void subscribe(Integer position) {
            // The topic is captured because mItem changes if the holder is rebound while the
            // request is in flight; the callbacks compare the two to decide whether the view still
            // belongs to this topic.
            final ECTopicData item = mItem;
            ECOrganizationData org = ECOrganizationHelper.getActiveOrg(mView.getContext());
            AlertDialog dialog = new SpotsDialog.Builder()
                    .setContext(mView.getContext())
                    .setMessage(mView.getContext().getResources().getString(AppResources.string.text_sending))
                    .build();
            dialog.show();

            ECClientData clientData = new ECClientData(mView.getContext());
            ECSDK.subscribeToTopics(mView.getContext(), new ECAPIListener() {
                @Override
                public void onAPIProgress(long current, long total) {

                }

                @Override
                public void onAPIError(ECError error) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    // If the holder has been rebound, its check mark belongs to another row and is
                    // left alone; only the data is updated.
                    if (mItem == item) {
                        mCheckMark.setVisibility(View.INVISIBLE);
                    }
                    // A failed subscribe leaves the topic marked as not subscribed.
                    item.subscribed = false;
                    // The adapter is not notified of this change; the check mark was set directly
                    // above, and a later bind reads the stored flag.
                    getOuterAdapter().mValues.set(position, item);
                }

                @Override
                public void onAPICompleted(Object result) {
                    if (mItem == item) {
                        mCheckMark.setVisibility(View.VISIBLE);
                    }
                    item.subscribed = true;
                    getOuterAdapter().mValues.set(position, item);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            }, clientData, org, Arrays.asList(mItem));
        }

        /**
         * Mirror of subscribe: a success clears the flag and hides the mark, while an error sets
         * the flag back to true and shows the mark.
         */
        public void unsubscribe(Integer position) {
            final ECTopicData item = mItem;
            ECOrganizationData org = ECOrganizationHelper.getActiveOrg(mView.getContext());
            AlertDialog dialog = new SpotsDialog.Builder()
                    .setContext(mView.getContext())
                    .setMessage(" ")
                    .build();
            dialog.show();

            ECClientData clientData = new ECClientData(mView.getContext());
            ECSDK.unsubscribeToTopics(mView.getContext(), new ECAPIListener() {
                @Override
                public void onAPIProgress(long current, long total) {

                }

                @Override
                public void onAPIError(ECError error) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    if (mItem == item) {
                        mCheckMark.setVisibility(View.VISIBLE);
                    }
                    item.subscribed = true;
                    getOuterAdapter().mValues.set(position, item);
                }

                @Override
                public void onAPICompleted(Object result) {
                    if (mItem == item) {
                        mCheckMark.setVisibility(View.INVISIBLE);
                    }
                    item.subscribed = false;
                    getOuterAdapter().mValues.set(position, item);
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            }, clientData, org, Arrays.asList(mItem));
        }

        @Override
        public String toString() {
            // Adds the displayed topic name to the default description, for logging.
            return super.toString() + " '" + mContentView.getText() + "'";
        }

        /**
         * Inside the anonymous listeners, this refers to the listener, so the adapter's list is
         * reached through this explicit outer reference.
         */
        private ECTopicDataRecyclerViewAdapter getOuterAdapter() {
            return ECTopicDataRecyclerViewAdapter.this;
        }
    }
}
