/*
 * Shows event records as rows of a thread list in a RecyclerView, and keeps a mutable copy of the
 * list plus a set of selected rows keyed by event id. onBindViewHolder wires each row's click
 * handler, context menu and delete button, then hands the event to the ViewHolder. The ViewHolder
 * fills the shared fields in configureForBase, then sets the title in the type-specific method
 * chosen by the event's eventType string. In editing mode a row click toggles the event's id in
 * the selection set; otherwise it marks the event viewed and saves it. Delete, read and star
 * changes are written through ECDBLoader as well as shown in the row.
 */
package com.dorrono.ecsdk.ui.adapters

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import androidx.core.widget.ImageViewCompat

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.text.format.DateUtils
import android.util.SparseBooleanArray
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.dorrono.ecsdk.ECSDKConfig
import com.dorrono.ecsdk.api.model.event.ECAlertEventData
import com.dorrono.ecsdk.api.model.event.ECEventBaseData
import com.dorrono.ecsdk.api.model.event.ECEventData
import com.dorrono.ecsdk.api.model.event.ECMessageEventData
import com.dorrono.ecsdk.api.model.event.ECReportEventData
import com.dorrono.ecsdk.api.model.event.ECTriggerEventData
import com.dorrono.ecsdk.database.ECDBLoader
import com.dorrono.ecsdk.ui.R
import com.dorrono.ecsdk.ui.events.ECReplyMessageEvent
import com.dorrono.ecsdk.ui.ui.ECUIElementColor
import com.dorrono.ecsdk.ui.utility.ECUIUtils
import com.dorrono.ecsdk.utils.ECNotificationUtils
import com.dorrono.ecsdk.utils.ECOrganizationHelper
import com.dorrono.ecsdk.utils.ECUtils
import com.squareup.picasso.Picasso

import java.io.File
import java.util.Date

/**
 * The listener is called with the row's event on every row click, in editing mode after the
 * selection has changed and otherwise after the event is marked read.
 */
class ECThreadListAdapter(
        private val eventList: List<ECEventBaseData>, val context: Context, private val listener: (ECEventBaseData) -> Unit) : RecyclerView.Adapter<ECThreadListAdapter.ViewHolder>() {

    /**
     * At runtime this is always a MutableList, because both this initializer and update use
     * toMutableList, and the casts in deleteItems and the delete button rely on that.
     */
    var data: List<ECEventBaseData> = eventList.toMutableList()

    /**
     * Decides whether checkboxes are shown and whether a row click selects the row or opens the
     * event.
     */
    private var isEditing: Boolean = false
    /**
     * Keys are event ids, not adapter positions, so a selection still points at the same event
     * after rows move. Deselecting deletes the key, so in practice only true values are stored.
     */
    private val mSelectedItemsIds = SparseBooleanArray()


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The full rebind makes each row call setChecked against the now empty set, which removes the
     * highlight from rows already on screen.
     */
    fun clearSelectedItems() {
        mSelectedItemsIds.clear()
        notifyDataSetChanged()
    }

    /**
     * Null input returns with no change. Rows are removed from the database first and then from
     * the list; removeAll matches by ECEventBaseData equality. Selection is cleared because it
     * could still hold ids of removed events.
     */
    fun deleteItems(deleteMessages: List<ECEventBaseData>?) {
        if (deleteMessages == null) {
            return
        }

        // Delete from local database
        ECDBLoader.getInstance(context).deleteMessages(deleteMessages)

        // Refresh list
        (data as MutableList<ECEventBaseData>).removeAll(deleteMessages)
        mSelectedItemsIds.clear()
        notifyDataSetChanged()
    }

    /**
     * Walks the sparse array in key order and looks each true id up in data. An id whose event is
     * no longer in data is skipped, so a selection of {5, 9} over a list that holds only id 5
     * returns one event. Each call builds a new list.
     */
    fun getSelectedItems(): ArrayList<ECEventBaseData> {
        if (mSelectedItemsIds.size() == 0)
            return ArrayList()

        val selectedItems = ArrayList<ECEventBaseData>()

        for (i in 0 until mSelectedItemsIds.size()) {
            val currentKey = mSelectedItemsIds.keyAt(i)

            if (mSelectedItemsIds.valueAt(i)) {
                val event = data.find {
                    it.id == currentKey
                }

                if (event != null) selectedItems.add(event)
            }
        }

        return selectedItems
    }

    /**
     * This changes only the selection set and sends no adapter notification, so the caller must
     * update the row itself, as the row click handler does with setChecked.
     */
    fun selectItem(eventId: Int, selected: Boolean) {
        if (selected) {
            mSelectedItemsIds.put(eventId, true)
        } else {
            mSelectedItemsIds.delete(eventId)
        }
    }

    /**
     * Each switch of mode, on or off, drops any earlier selection and rebinds all rows so
     * checkboxes appear or hide.
     */
    fun setEditing(editing: Boolean) {
        isEditing = editing
        clearSelectedItems()
    }

    /**
     * The incoming list is copied, so later changes to the caller's list do not reach the adapter.
     * The selection set is kept, so an id selected before stays selected if it is also in the new
     * list.
     */
    fun update(eventList: List<ECEventBaseData>) {
        data = eventList.toMutableList()

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var event = data[0]
        try {
            event = data[position]
        } catch (e: IndexOutOfBoundsException) {
            Timber.e(e)
        }

        // The context menu and the delete button read the event from the holder rather than from
        // this local, so they act on whatever event the recycled holder shows when they fire.
        holder.eventData = event

        // <editor-fold desc="Row click listener and long click listener">
        // Row Click Listener
        holder.itemView.setOnClickListener { v1 ->
            if (isEditing) {
                // indexOfKey returns a negative value when the id is absent, so a value of 0 or
                // more means the row is already selected.
                if (mSelectedItemsIds.indexOfKey(event.id) >= 0) {
                    // Remove selection after unchecked
                    mSelectedItemsIds.delete(event.id)

                    selectItem(event.id, false)
                    holder.setChecked(false)
                } else {
                    // Select item after checked
                    selectItem(event.id, true)
                    holder.setChecked(true)
                }

                // The listener runs after the selection changes, so a caller that reads
                // getSelectedItems here sees the new state.
                listener(event)
            } else {
                // Mark as read
                if (event.viewedTimestamp == null) {
                    // Only the first open sets the viewed time; opening an event that was already
                    // read leaves its stored timestamp as it was.
                    event.viewedTimestamp = Date()

                    if (ECDBLoader.getInstance(context) != null)
                        ECDBLoader.getInstance(context).saveMessage(event)
                }

                listener(event)
            }
        }

        // Long Click and Options menu
        holder.itemView.setOnCreateContextMenuListener(View.OnCreateContextMenuListener { menu: ContextMenu?, menuView: View, menuInfo: ContextMenu.ContextMenuInfo? ->
            val isSaved = holder.eventData?.saved ?: false
            // The labels are worked out each time the menu opens, so they reflect any earlier star
            // or read toggle on the same holder.
            var mark = menuView.context.getString(R.string.MARK_STAR)
            if (isSaved) mark = menuView.context.getString(R.string.MARK_UNSTAR)
            // Returning true from the item handler marks the menu click as handled.
            menu?.add(mark)?.setOnMenuItemClickListener {
                holder.toggleSaved(menuView.context)
                true
            }

            var mark2 = menuView.context.getString(R.string.MARK_READ)
            if (holder.eventData?.viewedTimestamp != null) mark2 = menuView.context.getString(R.string.MARK_UNREAD)
            menu?.add(mark2)?.setOnMenuItemClickListener {
                holder.toggleRead(menuView.context)
                true
            }

        })
        // </editor-fold>

        // <editor-fold desc="Sliding row action buttons">
        holder.checkBox.visibility = if (isEditing) View.VISIBLE else View.GONE
        // The checkbox does not take touches itself; its checked state follows the row click
        // through setChecked.
        holder.checkBox.isClickable = false
        holder.checkBox.isEnabled = isEditing
        // Delete
        holder.deleteOption.tag = holder
        // The holder is stored in the button's tag so that the click handler finds the holder that
        // owns the view when it is tapped. The button starts disabled, and
        // setOptionButtonsClickable at the end of the bind keeps it so.
        holder.deleteOption.isEnabled = false
        holder.deleteOption.isClickable = false
        holder.deleteOption.setOnClickListener {
            val viewHolder = it.tag as ECThreadListAdapter.ViewHolder
            if (viewHolder.eventData != null) {
                val deleteList = ArrayList<ECEventBaseData>()
                deleteList.add(viewHolder.eventData!!)
                // The event is removed from the database and then from data, and the whole list is
                // redrawn.
                ECDBLoader.getInstance(context).deleteMessages(deleteList)

                (data as MutableList<ECEventBaseData>).remove(viewHolder.eventData!!)

                notifyDataSetChanged()
            }
        }
        // </editor-fold>

        holder.setChecked(mSelectedItemsIds.indexOfKey(event.id) >= 0)
        // Runs after the listeners are attached; it sets eventData again and fills every view of
        // the row.
        holder.configureForEvent(context, event)
        holder.configureRowActions()
        // Every bind leaves the reply, share and delete buttons disabled and not clickable.
        holder.setOptionButtonsClickable(false)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_thread_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up each row view once when the holder is created. eventData must be set, normally by
     * configureForEvent, before any method that reads it with !!, or those methods throw.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Null until the first bind; afterwards it holds the event bound most recently.
         */
        var eventData: ECEventBaseData? = null

        // <editor-fold desc="UI Elements">
        var cardView: CardView = itemView.findViewById(R.id.cardView)

        // Main Content
        val imgIcon: ImageView = itemView.findViewById(R.id.row_icon_iv)
        val detailLabel: TextView = itemView.findViewById(R.id.row_detail_tv)
        val titleLabel: TextView = itemView.findViewById(R.id.row_title_tv)

        val dateLabel: TextView = itemView.findViewById(R.id.row_date_tv)
        val orgLabel: TextView = itemView.findViewById(R.id.row_org_tv)
        val orgIcon: ImageView = itemView.findViewById(R.id.row_author_icon_iv)
        val senderLabel: TextView = itemView.findViewById(R.id.row_sender_tv)
        val senderIcon: ImageView = itemView.findViewById(R.id.row_sender_icon_iv)

        // Slide option/actions
        var replyOption: ImageView = itemView.findViewById(R.id.row_option_reply)
        var shareOption: ImageView = itemView.findViewById(R.id.row_option_share)
        var deleteOption: ImageView = itemView.findViewById(R.id.row_option_delete)

        var multiImageIcon: ImageView = itemView.findViewById(R.id.row_icon_multi_iv)
        var rowInnerContainer: RelativeLayout = itemView.findViewById(R.id.row_inner_container)

        // Selectable CheckBox
        var checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        var chevronIcon: ImageView = itemView.findViewById(R.id.thread_arrow)
        /**
         * Outside code can change this only through setChecked, which also redraws the row, or
         * through toggle, which changes only the flag.
         */
        var isChecked: Boolean = false
            private set

        // Unread/Saved indicator
        val unreadIcon: ImageView = itemView.findViewById(R.id.unread_iv)
        val savedIcon: ImageView = itemView.findViewById(R.id.saved_iv)

        val titleContainer: LinearLayout = itemView.findViewById(R.id.cardView_title_ll)
        // </editor-fold>

        fun clearNotificationIfExists(ctx: Context?) {
            if (eventData != null)
                ECNotificationUtils.clearNotification(ctx!!, eventData!!.id)
        }

        /**
         * The cast throws if eventData is not an ECAlertEventData. A missing title makes the label
         * INVISIBLE rather than GONE, so the row keeps its height.
         */
        fun configureForAlert(context: Context) {
            val alert = eventData as ECAlertEventData
            if (alert.title != null) {
                titleLabel.visibility = View.VISIBLE
                titleLabel.text = alert.title
            } else {
                titleLabel.visibility = View.INVISIBLE
            }
        }

        /**
         * Sets the fields every event type shares: indicators, detail text, organization, date,
         * option buttons and the thumbnail. configureForEvent then lets the type-specific method
         * override some of them.
         */
        fun configureForBase(context: Context) {
            // <editor-fold desc="Unread/saved indicators">
            unreadIcon.visibility = if (eventData!!.viewedTimestamp == null && eventData!!.timestamp != null) {
                // Clear the notification for this event
                clearNotificationIfExists(context)

                View.VISIBLE
            } else {
                View.GONE
            }

            savedIcon.visibility = if (eventData!!.saved) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // </editor-fold>

            // <editor-fold desc="Message / Media Regulation">
            if (eventData!!.message != null || (eventData!!.media != null && eventData!!.media.size > 1)) {
                detailLabel.visibility = View.VISIBLE

                var localizedMessage = eventData?.message
                if (eventData != null && localizedMessage != null) {
                    // When a marker is present, the first line is dropped. "Reference: 12\nBody"
                    // becomes "Body", while a single line such as "Reference: 12" is kept because
                    // there is no second line.
                    if (localizedMessage.contains("Transcribed Text:") ||
                            localizedMessage.contains("Reference:")) {

                        val components = localizedMessage.split("\n").toMutableList()
                        if (components.size > 1) {
                            components.removeAt(0) // Remove the first line
                        }

                        localizedMessage = components.joinToString(separator = "\n")
                    }

                    // The text is trimmed and then one newline is added, so every shown detail
                    // ends with exactly one line break.
                    detailLabel.text = localizedMessage.trim() + "\n"
                } else {
                    detailLabel.text = ""
                    detailLabel.visibility = View.GONE
                }
            } else {
                detailLabel.text = ""
                detailLabel.visibility = View.GONE
            }
            // </editor-fold>

            // Org Name
            val org = ECOrganizationHelper.getOrganization(context, eventData!!.organizationId)
            // An unknown organization id gives an empty label instead of stale text from a
            // recycled row.
            orgLabel.text = org?.name ?: ""

            // Sender views are hidden here for every event; only configureForReport turns them
            // back on.
            senderLabel.visibility = View.GONE
            senderIcon.visibility = View.GONE

            updateDate()

            // Options Buttons
            replyOption.visibility = View.GONE
            shareOption.visibility = View.GONE

            configureMedia(context)
        }

        fun configureForChat(context: Context?) {
        }

        /**
         * The order matters: configureForBase runs first, so the type-specific method can override
         * what it set, such as the organization label for anonymous messages. The colours come
         * last.
         */
        fun configureForEvent(context: Context, event: ECEventBaseData) {
            eventData = event

            // <editor-fold desc="Configure general view items (date, org title, actions)">
            configureForBase(context)
            // Tapping the thumbnail previews the first media item instead of opening the row.
            imgIcon.setOnClickListener { it -> openImage() }
            // </editor-fold>

            // <editor-fold desc="Configure specific view items (title, status label, media)">
            when (eventData!!.eventType) {
                "chat" -> configureForChat(context)
                "message" -> configureForMessage(context)
                "report" -> configureForReport(context)
                "trigger" -> configureForTrigger(context)
                "alert" -> configureForAlert(context)
                else -> configureForAlert(context)
            }
            // </editor-fold>

            // <editor-fold desc="Set text colors (on/off background, status color)">
            val color: ECUIElementColor = ECUIUtils.accentAndTextColor(context, eventData)

            dateLabel.setTextColor(color.bgColor)
            orgLabel.setTextColor(color.bgColor)
            senderLabel.setTextColor(color.bgColor)
            senderIcon.setColorFilter(color.bgColor)
            orgIcon.setColorFilter(color.bgColor)
            chevronIcon.setColorFilter(color.bgColor)
            // </editor-fold>
        }

        /**
         * An id of 0 adds the not-sent string to the front of the title, and in debug builds it
         * also adds the retry count. With a retry count of 2, the title reads "<not sent> 2
         * <title>".
         */
        fun configureForMessage(context: Context) {
            val message = eventData as ECMessageEventData?

            if (message != null) {
                val senderPrefix = if (message.id == 0) {
                    context.getString(R.string.event_not_sent) + // Not Sent
                            (if (ECSDKConfig.getIsDebug()) " ${eventData!!.retryCount}" else "") + " "
                } else ""

                // Title - incoming or own report
                val title = senderPrefix + if (message.escanner) {
                    context.getString(R.string.event_incoming_message)
                } else {
                    context.getString(R.string.event_my_report_title)
                }

                // The title is built from concatenated strings, so it is never null. It is empty
                // only when both string resources are empty.
                if (title.isNullOrEmpty()) {
                    titleLabel.visibility = View.INVISIBLE
                } else {
                    titleLabel.visibility = View.VISIBLE
                    titleLabel.text = title
                }

                // This replaces the organization name that configureForBase set, which is why it
                // must run afterwards.
                if (message.anonymous) {
                    orgLabel.text = context.getString(com.dorrono.ecsdk.R.string.event_author_anonymous)
                }
            } else {
                titleLabel.visibility = View.INVISIBLE
            }
        }

        /**
         * Builds the title the same way as configureForMessage, but picks the incoming-report
         * string for events where escanner is true.
         */
        fun configureForReport(context: Context) {
            val report = eventData as ECReportEventData?

            if (report != null) {
                val senderPrefix = if (report.id == 0) {
                    context.getString(R.string.event_not_sent) + // Not Sent
                            (if (ECSDKConfig.getIsDebug()) " ${eventData!!.retryCount}" else "") + " "
                } else ""

                val title = senderPrefix + if (report.escanner) {
                    context.getString(R.string.event_incoming_report)
                } else {
                    context.getString(R.string.event_my_report_title)
                }

                // Author Name
                if (eventData!!.escanner) {
                    senderLabel.visibility = View.VISIBLE
                    senderIcon.visibility = View.VISIBLE
                    if (eventData!!.authorName != null) {
                        senderLabel.text = eventData!!.authorName
                    } else {
                        senderLabel.text = context.getString(R.string.author_unknown)
                    }

                    if (report.anonymous) {
                        senderLabel.text = context.getString(com.dorrono.ecsdk.R.string.event_author_anonymous)
                    }
                } else {
                    senderLabel.visibility = View.GONE
                    senderIcon.visibility = View.GONE
                }

                // Title / Status label
                titleLabel.visibility = if (title.isEmpty()) View.INVISIBLE else View.VISIBLE
                titleLabel.text = title
            } else {
                titleLabel.visibility = View.INVISIBLE
            }
        }

        /**
         * Uses typeName when present, and otherwise looks the name up from typeId.
         */
        fun configureForTrigger(context: Context?) {
            val trigger = eventData as ECTriggerEventData
            val triggerName = trigger.typeName ?: ECUIUtils.getTriggerName(context, trigger.typeId)

            titleLabel.visibility = if (triggerName.isEmpty()) View.INVISIBLE else View.VISIBLE
            titleLabel.text = triggerName
        }

        fun configureMedia(context: Context) {
            // Holders are recycled, so the tint, colour filter and any pending Picasso load from
            // an earlier event are cleared first. Without the cancelRequest call, an old load
            // could finish into this row.
            multiImageIcon.visibility = View.INVISIBLE
            imgIcon.setColorFilter(0)
            ImageViewCompat.setImageTintList(imgIcon, null)
            Picasso.get().cancelRequest(imgIcon)

            // Media / Images
            if (eventData!!.media != null && eventData!!.media.isNotEmpty()) {
                imgIcon.visibility = View.VISIBLE
                multiImageIcon.visibility = if (eventData!!.media.size > 1) View.VISIBLE else View.INVISIBLE

                val firstMedia = eventData!!.media[0]
                var set = false

                // Only the first media item sets the thumbnail; if there are more items, the
                // multi-image icon is shown.
                when (firstMedia.type) {
                    "photo" -> {
                        // Photo Placeholder
                        // Load image

                        if (firstMedia.localUrl != null) {
                            // Try to load from local file
                            val localFile = File(firstMedia.localUrl!!)
                            // A local file that exists is preferred over the remote URL. Both are
                            // loaded as a square of the report column width and center-cropped.
                            if (localFile.exists()) {
                                Picasso.get()
                                        .load(localFile)
                                        .placeholder(R.drawable.image_placeholder)
                                        .resize(
                                                context.resources.getDimensionPixelSize(R.dimen.message_list_report_column_width),
                                                context.resources.getDimensionPixelSize(R.dimen.message_list_report_column_width))
                                        .centerCrop()
                                        .into(imgIcon)

                                set = true
                            }
                        }

                        if (firstMedia.url != null && !set) {
                            Picasso.get()
                                    .load(firstMedia.url)
                                    .placeholder(R.drawable.image_placeholder)
                                    .resize(
                                            context.resources.getDimensionPixelSize(R.dimen.message_list_report_column_width),
                                            context.resources.getDimensionPixelSize(R.dimen.message_list_report_column_width))
                                    .centerCrop()
                                    .into(imgIcon)

                            set = true
                        }

                        // Reached when neither the local file nor the URL could be used; shows the
                        // tinted placeholder icon instead.
                        if (!set) {
                            imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_main_action_profile))
                            imgIcon.setColorFilter(AppCompatResources.getColorStateList(
                                    context, R.color.ec_c_list_image_placeholder)
                                    .defaultColor)
                        }
                    }
                    "video" -> {
                        // Video Placeholder
                        // Load image

                        if (firstMedia.localUrl != null) {
                            // The thumbnail is built on the calling thread from the local path.
                            val bitmap = ThumbnailUtils.createVideoThumbnail(firstMedia.localUrl!!,
                                    MediaStore.Video.Thumbnails.MINI_KIND)

                            imgIcon.setImageBitmap(bitmap)

                            set = true
                        }

                        if (firstMedia.url != null && !set) {
                            var bitmap: Bitmap? = null
                            try {
                                // Exceptions from building a thumbnail from the URL are ignored,
                                // and a null bitmap falls back to the tinted video icon below.
                                bitmap = ThumbnailUtils.createVideoThumbnail(firstMedia.url,
                                        MediaStore.Video.Thumbnails.MINI_KIND)

                                imgIcon.setImageBitmap(bitmap)
                            } catch (e: Exception) {

                            }

                            if (bitmap == null) {
                                imgIcon.setImageResource(R.drawable.ic_has_video)
                                ImageViewCompat.setImageTintList(imgIcon, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ec_c_icon)))
                            }
                        } else {
                            // Runs when there is no remote URL; if the local path did not set an
                            // image either, the placeholder is shown.
                            if (!set) {
                                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_main_action_profile))
                                imgIcon.setColorFilter(AppCompatResources.getColorStateList(
                                        context, R.color.ec_c_list_image_placeholder)
                                        .defaultColor)
                            }
                        }
                    }
                    else -> {
                    }
                }
            } else {
                // No media at all shows the tinted placeholder icon.
                imgIcon.setImageDrawable(context.getDrawable(R.drawable.ic_main_action_profile))
                imgIcon.setColorFilter(AppCompatResources.getColorStateList(
                        context, R.color.ec_c_list_image_placeholder)
                        .defaultColor)
            }
        }

        /**
         * Each button's tag holds this holder so its click handler can find the current event.
         * Both buttons start disabled until setOptionButtonsClickable(true) is called.
         */
        fun configureRowActions() {
            // Reply
            replyOption.tag = this
            replyOption.isEnabled = false
            replyOption.isClickable = false
            replyOption.setOnClickListener {
                val viewHolder = it.tag as ECThreadListAdapter.ViewHolder
                if (viewHolder.eventData != null) {
                    // Posts on the default EventBus and casts the event to ECEventData, so another
                    // part of the app can handle the reply.
                    EventBus.getDefault().post(ECReplyMessageEvent(viewHolder.eventData as ECEventData))
                }
            }

            // Share
            shareOption.tag = this
            shareOption.isEnabled = false
            shareOption.isClickable = false
            shareOption.setOnClickListener {
                // Sharing only reads the event and does nothing with it
                val viewHolder = it.tag as ECThreadListAdapter.ViewHolder
                val sharedEvent = viewHolder.eventData
            }
        }

        /**
         * Stores the flag and redraws the selection state at once.
         */
        fun setChecked(checked: Boolean) {
            isChecked = checked
            setCheckedView()
        }

        /**
         * A selected row colours both the inner container and the title strip; an unselected row
         * makes both transparent. The checkbox is kept in step with the flag.
         */
        fun setCheckedView() {
            if (rowInnerContainer == null) {
                return
            }
            if (isChecked) {
                rowInnerContainer.setBackgroundColor(ContextCompat.getColorStateList(rowInnerContainer.context,
                        R.color.ec_c_alert_list_selection_background)!!.defaultColor)
                titleContainer.setBackgroundColor(ContextCompat.getColorStateList(rowInnerContainer.context,
                        R.color.ec_c_alert_list_selection_background)!!.defaultColor)
            } else {
                rowInnerContainer.setBackgroundColor(rowInnerContainer.context.getColor(R.color.transparent))
                titleContainer.setBackgroundColor(rowInnerContainer.context.getColor(R.color.transparent))
            }

            checkBox.isChecked = isChecked
        }

        /**
         * Sets delete, reply and share together, so all three are always in the same enabled
         * state.
         */
        fun setOptionButtonsClickable(clickable: Boolean) {
            if (deleteOption != null) {
                deleteOption.isEnabled = clickable
                deleteOption.isClickable = clickable
            }
            if (replyOption != null) {
                replyOption.isEnabled = clickable
                replyOption.isClickable = clickable
            }
            if (shareOption != null) {
                shareOption.isEnabled = clickable
                shareOption.isClickable = clickable
            }
        }

        /**
         * Flips only the flag; the row does not change until setCheckedView runs.
         */
        fun toggle() {
            isChecked = !isChecked
        }

        /**
         * Uses the same unread test as configureForBase, so the icon matches the saved state. An
         * event with no timestamp always takes the else branch: it is marked unread, saved, and
         * the icon is shown.
         */
        fun toggleRead(context: Context) {
            if (eventData!!.viewedTimestamp == null && eventData!!.timestamp != null) {
                // Mark As Read
                eventData!!.viewedTimestamp = Date()

                // Save state to db
                if (ECDBLoader.getInstance(context) != null)
                    ECDBLoader.getInstance(context).saveMessage(eventData)

                unreadIcon.visibility = View.GONE
            } else {
                eventData!!.viewedTimestamp = null

                // Save state to db
                if (ECDBLoader.getInstance(context) != null)
                    ECDBLoader.getInstance(context).saveMessage(eventData)

                unreadIcon.visibility = View.VISIBLE
            }
        }

        /**
         * The star state is saved for the whole thread through eventData.thread, not for this
         * event alone, while only this row's icon is updated here.
         */
        fun toggleSaved(context: Context) {
            eventData!!.saved = !eventData!!.saved

            // Save state to db
            if (ECDBLoader.getInstance(context) != null)
                ECDBLoader.getInstance(context).starThread(eventData!!.thread, eventData!!.saved)

            if (eventData!!.saved) {
                savedIcon.visibility = View.VISIBLE
            } else {
                savedIcon.visibility = View.GONE
            }
        }

        /**
         * Shows relative time measured against ECUtils.getGMTDateTime, at a precision of seconds
         * and in abbreviated form. A null timestamp leaves dateLabel unchanged.
         */
        fun updateDate() {
            if (eventData != null) {
                if (eventData!!.timestamp != null) {
                    dateLabel.text = DateUtils.getRelativeTimeSpanString(
                            eventData!!.timestamp.time,
                            ECUtils.getGMTDateTime().time,
                            DateUtils.SECOND_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_RELATIVE)
                }
            }
        }

        /**
         * Only the first media item is previewed, the same one configureMedia shows as the
         * thumbnail.
         */
        fun openImage() {
            if (eventData!!.media != null && eventData!!.media.isNotEmpty()) {
                val media = eventData!!.media[0]

                ECUIUtils.previewMedia(imgIcon.context, media)
            }
        }
    }
}
