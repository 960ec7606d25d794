/*
 * Feeds a list view one row per event from a list it shares with its caller, and binds each
 * recycled row through a MessageHolder kept as the row view's tag. getView sets the edit-mode and
 * thread visibility, then the holder fills in the title, text, organisation, type, relative date,
 * accent colours and photo thumbnail. Selection is kept by row position in a sparse array.
 * Changing edit mode clears it, and so does deleting rows, which shift the positions. deleteItems
 * removes events from the local database first and from the shared list second.
 */
package com.dorrono.ecsdk.ui.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.dorrono.ecsdk.api.model.event.ECAlertEventData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.api.model.event.ECTriggerEventData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.databinding.ViewListAlertBinding;
import com.dorrono.ecsdk.ui.ui.ECUIElementColor;
import com.dorrono.ecsdk.ui.utility.ECUIUtils;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Rows of the classic message list (and of one thread's messages): title, text, organisation,
 * relative date and the first photo; in edit mode each row shows a check box. The list is shared
 * with the fragment, which changes it in place and calls notifyDataSetChanged.
 */
public class ECMessageListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * getCount treats a null list as empty, so getItem and getView are then never asked for a row.
     */
    private final List<ECEventBaseData> mMessages;
    /** Rows of one thread: the thread id is shown and the chevron hidden. */
    public boolean mIsThread;
    /**
     * Starts false, so check boxes stay hidden until setEditing(true).
     */
    private boolean mEditing = false;
    /** Selected rows by position; the fragment keeps the matching events. */
    private final android.util.SparseBooleanArray mSelectedItems = new android.util.SparseBooleanArray();

    public ECMessageListAdapter(Context context, List<ECEventBaseData> messages, boolean isThread) {
        mContext = context;
        mMessages = messages;
        mIsThread = isThread;
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public ECEventBaseData getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the event ids, not from positions.
        return mMessages.get(position).id;
    }

    /**
     * Only selected positions are stored; unselecting deletes the key, and getView reads an absent
     * key as false. Nothing is redrawn here, so the caller must refresh the row or call the
     * holder's setChecked.
     */
    public void selectItem(int position, boolean selected) {
        if (selected) {
            mSelectedItems.put(position, true);
        } else {
            mSelectedItems.delete(position);
        }
    }

    /** Entering or leaving edit mode drops the selection and rebinds the rows. */
    public void setEditing(boolean editing) {
        mEditing = editing;
        clearSelectedItems();
    }

    public void clearSelectedItems() {
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    /** Deletes the events from the local database, then from the shown list. */
    public void deleteItems(List<ECEventBaseData> messages) {
        if (messages == null) {
            return;
        }
        ECDBLoader.getInstance(mContext).deleteMessages(messages);
        // removeAll drops every list element equal to any given event, so duplicates of one event
        // all go.
        mMessages.removeAll(messages);
        // Stored positions no longer match the shortened list, so the selection is dropped and the
        // rows rebound.
        clearSelectedItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;
        // A new row is inflated against the parent but not attached, because the list view
        // attaches the returned view itself.
        if (convertView == null) {
            ViewListAlertBinding binding = ViewListAlertBinding.inflate(LayoutInflater.from(mContext), parent, false);
            holder = new MessageHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }

        // Each visibility is set on every bind, because a recycled row still carries the state of
        // the event it last showed.
        holder.binding.checkBox.setVisibility(mEditing ? View.VISIBLE : View.GONE);
        // Toggled through the row click in the fragment, never directly.
        holder.binding.checkBox.setClickable(false);
        holder.binding.threadArrow.setVisibility(mIsThread ? View.GONE : View.VISIBLE);
        // The per-row options container is never shown in this list.
        holder.binding.rowOptionsContainer.getRoot().setVisibility(View.GONE);
        holder.configureForEvent(mContext, mMessages.get(position), mIsThread);
        // Runs after configureForEvent, so a recycled row gets the check state and background of
        // its new position rather than its old one.
        holder.setChecked(mSelectedItems.get(position, false));
        return convertView;
    }

    /**
     * The views of one row and the event shown in it; kept as the row view's tag.
     */
    public static class MessageHolder {

        public final ViewListAlertBinding binding;
        public ECEventBaseData eventData;
        private boolean isChecked;

        public MessageHolder(ViewListAlertBinding binding) {
            this.binding = binding;
        }

        public void configureForEvent(Context context, ECEventBaseData event, boolean isThread) {
            eventData = event;

            // titleFor checks the alert title, then trigger, then message events. An alert with a
            // null title falls to the later checks and gets an empty title unless it is also one
            // of those types.
            binding.rowTitleTv.setText(titleFor(context, event));
            if (event.message != null) {
                binding.rowDetailTv.setVisibility(View.VISIBLE);
                binding.rowDetailTv.setText(event.message.trim());
            } else {
                binding.rowDetailTv.setVisibility(View.GONE);
            }

            ECOrganizationData org = ECOrganizationHelper.getOrganization(context, event.organizationId);
            // An empty string rather than no call, so a recycled row does not keep the previous
            // sender.
            binding.rowSenderTv.setText(org != null && org.name != null ? org.name : "");

            // The thread text is set even when hidden. For a null thread it becomes null, which
            // clears the old value.
            binding.rowThreadTv.setVisibility(isThread && event.thread != null ? View.VISIBLE : View.GONE);
            binding.rowThreadTv.setText(event.thread);
            binding.rowLocationTv.setVisibility(View.GONE);
            binding.rowTypeTv.setText(event.eventType);

            // updateDate reads eventData, so it must run after eventData is assigned above.
            updateDate();

            // The colour's bgColor is used as the tint for the date, the sender and both icons.
            ECUIElementColor color = ECUIUtils.accentAndTextColor(context, event);
            binding.rowDateTv.setTextColor(color.bgColor);
            binding.rowSenderTv.setTextColor(color.bgColor);
            binding.rowAuthorIconIv.setColorFilter(color.bgColor);
            binding.rowDateIconIv.setColorFilter(color.bgColor);

            configureMedia(context);
        }

        private static String titleFor(Context context, ECEventBaseData event) {
            if (event instanceof ECAlertEventData && ((ECAlertEventData) event).title != null) {
                return ((ECAlertEventData) event).title;
            }
            if (event instanceof ECTriggerEventData) {
                ECTriggerEventData trigger = (ECTriggerEventData) event;
                return trigger.typeName != null ? trigger.typeName : ECUIUtils.getTriggerName(context, trigger.typeId);
            }
            if (event instanceof ECMessageEventData) {
                // With escanner set, eventType "report" gives the incoming-report title and any
                // other type gives incoming message. Without it, the own-report title is used.
                if (event.escanner) {
                    return context.getString("report".equals(event.eventType)
                            ? AppResources.string.event_incoming_report : AppResources.string.event_incoming_message);
                }
                return context.getString(AppResources.string.event_my_report_title);
            }
            return "";
        }

        /** The first photo of the event as the row icon: the local file when it exists, else the url. */
        private void configureMedia(Context context) {
            // More than one media item shows the multi icon. INVISIBLE rather than GONE keeps its
            // space in the layout.
            binding.rowIconMultiIv.setVisibility(eventData.media != null && eventData.media.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            // Only the first item is checked, so an event whose first item is not a photo gets no
            // icon even if later items are photos.
            if (eventData.media == null || eventData.media.isEmpty() || !"photo".equals(eventData.media.get(0).type)) {
                binding.rowIconIv.setVisibility(View.GONE);
                return;
            }
            ECMediaData media = eventData.media.get(0);
            // The column width in pixels serves as both sides of the square that Picasso resizes
            // and center-crops to.
            int size = context.getResources().getDimensionPixelSize(AppResources.dimen.message_list_report_column_width);
            binding.rowIconIv.setVisibility(View.VISIBLE);
            // An existing local copy is preferred; the url is used only when localUrl is null or
            // its file is missing.
            if (media.localUrl != null && new File(media.localUrl).exists()) {
                Picasso.get().load(new File(media.localUrl)).placeholder(AppResources.drawable.image_placeholder)
                        .resize(size, size).centerCrop().into(binding.rowIconIv);
            } else if (media.url != null) {
                Picasso.get().load(media.url).placeholder(AppResources.drawable.image_placeholder)
                        .resize(size, size).centerCrop().into(binding.rowIconIv);
            } else {
                // Cancels any load still pending from the row's previous event, so an old image
                // cannot arrive after the placeholder is set.
                Picasso.get().cancelRequest(binding.rowIconIv);
                binding.rowIconIv.setImageResource(AppResources.drawable.image_placeholder);
            }
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
            binding.checkBox.setChecked(checked);
            // Selected rows get the selection colour, and others a transparent background that
            // clears a recycled highlight.
            int background = checked
                    ? ContextCompat.getColor(binding.getRoot().getContext(), AppResources.color.ec_c_alert_list_selection_background)
                    : ContextCompat.getColor(binding.getRoot().getContext(), AppResources.color.transparent);
            binding.rowInnerContainer.setBackgroundColor(background);
        }

        public boolean isChecked() {
            return isChecked;
        }

        /** The event's time relative to now, e.g. "5 min. ago". */
        public void updateDate() {
            if (eventData != null && eventData.timestamp != null) {
                // Compares the timestamp with the time from ECUtils.getGMTDateTime at second
                // resolution in abbreviated form. A timestamp 300000 ms earlier gives a
                // five-minute string, and a gap under a minute is given in seconds.
                binding.rowDateTv.setText(DateUtils.getRelativeTimeSpanString(
                        eventData.timestamp.getTime(),
                        ECUtils.getGMTDateTime().getTime(),
                        DateUtils.SECOND_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE));
            } else {
                // Clears the date a recycled row may still show.
                binding.rowDateTv.setText("");
            }
        }
    }
}
