/*
 * Shows a list of event records as chat-style rows in a RecyclerView and keeps that list current
 * by replacing or merging incoming batches. The adapter owns the list and, on each bind, passes
 * one record to a ViewHolder. The ViewHolder resets its ConstraintLayout to the constraints it had
 * on its first bind. It then runs a shared base configuration and finally one type-specific step
 * chosen by the record's eventType string. That step aligns the bubble left or right and sets
 * colors, header and footer. Binding can also change the record itself: it marks the record
 * viewed, saves it and clears its notification, and it filters and sorts the record's media list.
 */
package com.dorrono.ecsdk.ui.adapters

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorrono.ecsdk.ECSDKConfig
import com.dorrono.ecsdk.api.model.event.ECEventBaseData
import com.dorrono.ecsdk.api.model.event.ECMessageEventData
import com.dorrono.ecsdk.api.model.event.ECReportEventData
import com.dorrono.ecsdk.database.ECDBLoader
import com.dorrono.ecsdk.ui.R
import com.dorrono.ecsdk.ui.utility.CirclePageIndicatorDecoration
import com.dorrono.ecsdk.ui.utility.ECUIUtils
import com.dorrono.ecsdk.utils.ECNotificationUtils
import com.dorrono.ecsdk.utils.ECOrganizationHelper
import com.dorrono.ecsdk.utils.ECUtils
import com.squareup.picasso.Picasso

import java.util.Date

/**
 * mList is the single backing store for every position-based call. replace swaps the whole list
 * object, while update merges new records into the current list in place.
 */
class ECMessageThreadAdapter(private var mList: ArrayList<ECEventBaseData>, val context: Context) :
        RecyclerView.Adapter<ECMessageThreadAdapter.ViewHolder>() {

    private var isEditing: Boolean = false
    private val mSelectedItemsIds = SparseBooleanArray()

    override fun getItemCount(): Int = mList.size

    /** Replace data */
    fun replace(eventList: List<ECEventBaseData>) {
        // The cast needs the argument to really be an ArrayList, or it throws. The adapter keeps
        // that same object rather than a copy, so later calls to update change the caller's list
        // as well.
        mList = eventList as ArrayList<ECEventBaseData>
        notifyDataSetChanged()
    }

    /** Update items in List */
    fun update(eventList: List<ECEventBaseData>) {
        // Compare and Update Items
        for (data in eventList) {
            // Reset for each incoming record; it stays false only when no existing entry matched
            // by id or echoId.
            var found = false
            for ((index, value) in mList.withIndex()) {
                println("Value at Index $index is: $value")
                // An entry matches by a non-zero id, or by echoId when echoId is non-null. The loop does not
                // break, so every matching entry in mList is replaced by the same data.
                if ((data.id != 0 && data.id == value.id) || (data.echoId != null && data.echoId == value.echoId)) {
                    mList[index] = data
                    found = true
                }
            }

            // Add New
            if (!found) {
                // Unmatched records are put at the front, but the sort below decides where they
                // finally end up.
                mList.add(0, data)
            }
        }
        // Sort by
        if (mList.size > 1) {
            // Ascending by timestamp, and Kotlin's sortBy is stable with null keys first. For
            // example, [A(t=1), B(t=3)] plus a new C(t=2) becomes [C, A, B] after the insert and
            // [A, C, B] after sorting.
            mList.sortBy { it.timestamp }
        }
        // Every row is rebound, including rows whose record did not change, because there are no
        // finer-grained change notifications.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mList[position]
        // The holder keeps the record so that its configure methods, updateDate and
        // clearNotificationIfExists can read it. configureForEvent sets the same reference again.
        holder.eventData = data
        holder.configureForEvent(context, data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Every row inflates this one layout with attachToRoot false, leaving attachment to the
        // RecyclerView. Event types differ only in how configureForEvent rearranges and recolors
        // it.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_message_thread_base_item, parent,false)
        return ViewHolder(view)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        // Lets the media adapter release its work before the row leaves the window. The row may be
        // rebound to a different record later.
        holder.cleanUp()
        super.onViewDetachedFromWindow(holder)
    }

    fun getItem(index: Int): ECEventBaseData {
        return mList[index]
    }


    // View Holder

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The record currently bound. Most private configure methods dereference it with !!, so
         * they must run only after configureForEvent has set it.
         */
        var eventData : ECEventBaseData? = null
        /**
         * Snapshot of the layout's constraints from this holder's first bind. Later binds restore
         * it so that START or END constraints cleared for an earlier record do not carry over to a
         * recycled row.
         */
        private var originalConstraintSet :ConstraintSet? = null
        /**
         * Working copy that the type-specific methods edit. Clearing the container's END
         * constraint pushes the bubble to the start side, and clearing START pushes it to the end
         * side.
         */
        private val constraintSet = ConstraintSet()
        /**
         * The inflated root must be a ConstraintLayout, or this cast throws when the holder is
         * created.
         */
        private val constraintLayout: ConstraintLayout = itemView as ConstraintLayout
        // Card Title Header
        private val headerTV: TextView = itemView.findViewById<TextView>(R.id.message_thread_card_header_tv)
        // Card Footer
        private val footerTV: TextView = itemView.findViewById<TextView>(R.id.message_thread_card_footer_tv)
        private val footerCard: CardView = itemView.findViewById<CardView>(R.id.message_thread_card_footer)
        // Extra Container
        private val extraContainer: ConstraintLayout = itemView.findViewById(R.id.message_thread_custom_cl)

        // Message TextView
        private val messageTV: TextView = itemView.findViewById<TextView>(R.id.message_thread_card_tv)
        // Time Stamp Label
        private val timestampLabel: TextView = itemView.findViewById<TextView>(R.id.message_thread_card_timestamp)
        // Organization Image
        private val senderContainer: CardView = itemView.findViewById<CardView>(R.id.message_thread_card_in_profile_card)
        private val senderIcon: ImageView = itemView.findViewById<ImageView>(R.id.message_thread_card_in_profile_iv)
        // Chat Bubbles
        private val chatBubble: CardView = itemView.findViewById<CardView>(R.id.message_thread_card)
        private val chatBubbleContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.message_thread_card_container)
        private val imageBubble: CardView = itemView.findViewById<CardView>(R.id.message_thread_image_card)
        // Media Container
        private val mImageRV : RecyclerView  = itemView.findViewById(R.id.message_thread_card_image_container)
        /**
         * Rebuilt by configureMedia whenever the record has media left after filtering. It is not
         * reset when a later record has none.
         */
        private var mImageAdapter : ECThreadMediaAdapter? = null
        private var mImageAdapterDataObserver: RecyclerView.AdapterDataObserver? = null


        // Configure Cell
        private fun configureForAlert(context: Context){
            // Left-aligns the bubble and timestamp and shows the sender icon, overriding the END
            // gravity that configureForBase set.
            constraintSet.clear(R.id.message_thread_card_container, ConstraintSet.END)
            constraintSet.applyTo(constraintLayout)
            timestampLabel.gravity = Gravity.START
            chatBubbleContainer.gravity = Gravity.START
            senderIcon.visibility = View.VISIBLE
            // Load Image
            val organization = ECOrganizationHelper.getOrganization(context, eventData!!.organizationId)
            if((organization?.badgeImageUrl != null) && (organization.badgeImageUrl.isNotEmpty())){
                Picasso.get().load(organization.badgeImageUrl).placeholder(R.drawable.image_placeholder).into(senderIcon)
            } else{
                senderIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.image_placeholder))
            }
        }

        // Configure Cell for Base
        private fun configureForBase(context: Context){

            // Check if the view has been seen
            if((eventData!!.viewedTimestamp == null) && (eventData!!.timestamp != null)){
                // Set viewed
                eventData!!.viewedTimestamp = Date()
                // Save Updated
                if (ECDBLoader.getInstance(context) != null) {
                    // Runs only the first time a record with a timestamp is bound, because
                    // viewedTimestamp is set just above. Later rebinds neither save again nor
                    // clear the notification again.
                    ECDBLoader.getInstance(context).saveMessage(eventData)
                }
                // Check if we have a notification
                clearNotificationIfExists(context)
            }

            // Dim outgoing messages that are not yet confirmed as sent
            (if ((eventData!!.echoId != null) && (eventData!!.sendingStatus != 2)){
                // Only outgoing records with an echoId and a sendingStatus other than 2 are
                // dimmed. For example, echoId set, status 3 and outgoing gives alpha 0.5, while
                // status 2 or an incoming record gives 1.0.
                if(eventData!!.incoming) {false} else {true}
            } else {
                false
            })
                    .also {
                        if(it) {
                            chatBubble.alpha = 0.5F
                        } else {
                            chatBubble.alpha = 1.0F
                        }
                    }


            // Gravity
            chatBubbleContainer.gravity = Gravity.END
            // Hide
            if((eventData!!.message == null) && ((eventData!!.media == null) || (eventData!!.media.size <= 1))){
                // The bubble container is hidden when there is no message text and at most one
                // media item. In every other case it is shown with colors chosen by direction.
                chatBubbleContainer.visibility = View.GONE
            } else {
                // Make sure visible
                chatBubble.visibility = View.VISIBLE
                chatBubbleContainer.visibility = View.VISIBLE
                // Trim surrounding whitespace
                val message = if (eventData!!.message != null) {eventData!!.message} else {""}
                // Set message
                messageTV.text = message.trim()
                // Bubble Color
                val bubbleColor = if(eventData!!.incoming) {context.getColor(R.color.ec_c_message_thread_chat_bubble_incoming)}
                else {context.getColor(R.color.ec_c_message_thread_chat_bubble_outgoing)}
                // Text Color
                val textColor = if(eventData!!.incoming) {context.getColor(R.color.ec_c_message_thread_chat_bubble_incoming_text)}
                else {context.getColor(R.color.ec_c_message_thread_chat_bubble_outgoing_text)}
                // Set Colors
                chatBubble.setCardBackgroundColor(bubbleColor)
                imageBubble.setCardBackgroundColor(bubbleColor)
                // Set TextView Color
                messageTV.setTextColor(textColor)
            }

            // Event Header
            headerTV.visibility = View.VISIBLE
            // Defaults for every type: an empty but visible header and a hidden footer.
            // configureForReport may fill the header and show the footer afterwards.
            headerTV.text = ""
            // Event Footer
            footerCard.visibility = View.GONE
            // Incoming Sender Icon
            senderContainer.visibility = if(eventData!!.incoming) {View.VISIBLE} else {View.GONE}
            // Update Date
            updateDate(context)
            // Configure Media
            configureMedia(context)
            // Default Link Color
            messageTV.setLinkTextColor(context.getColor(R.color.ec_c_message_thread_incoming_link))
        }

        // Configure Cell for Message
        // Set Colors
        private fun configureForMessage(context: Context){
            // Bubble Color
            val eventMessageData = eventData as ECMessageEventData?
            if (!eventData!!.incoming) {
                // Runs after configureForBase, so outgoing messages replace the base outgoing
                // color with the one ECUIUtils.reportColor gives for this record. The cast above
                // throws if a record whose eventType is "message" is not an ECMessageEventData.
                val bubbleColor = ECUIUtils.reportColor(context, eventMessageData)
                chatBubble.setCardBackgroundColor(bubbleColor)
                imageBubble.setCardBackgroundColor(bubbleColor)
            }
            // Messages not flagged escanner are right-aligned and shown without the sender avatar.
            // Escanner messages keep whatever alignment the restored constraints give them.
            if((eventMessageData != null) && !eventData!!.escanner) {
                // Hide Profile Card
                constraintSet.clear(R.id.message_thread_card_container, ConstraintSet.START)
                constraintSet.applyTo(constraintLayout)
                // Hide Profile Image Objects
                senderContainer.visibility = View.GONE
                senderIcon.visibility = View.GONE
            }

            // Default Link Color
            messageTV.setLinkTextColor(messageTV.currentTextColor)
        }

        /** Configure Cell for Report
         * Set Colors
         * @param[context] Application Context
         */
        private fun configureForReport(context: Context){
            // Relies on records with eventType "report" being ECReportEventData instances. Any
            // other non-null type makes this cast throw.
            val eventReportData = eventData as ECReportEventData?
            if(eventReportData != null) {
                // Bubble Color
                if (!eventReportData.incoming) {
                    val bubbleColor = ECUIUtils.reportColor(context, eventReportData)
                    chatBubble.setCardBackgroundColor(bubbleColor)
                    imageBubble.setCardBackgroundColor(bubbleColor)
                    // Default Link Color
                    messageTV.setLinkTextColor(messageTV.currentTextColor)
                }
                // Add Not Sent Warning if valid
                var errorFieldAdded = ""
                // An id of 0 adds a not-sent prefix to the header. In debug builds the retry count
                // follows it, so retryCount 2 gives "<not sent text> 2 " before the header title.
                if ((eventReportData.id == 0)) {
                    // ID is 0, suggesting event was not sent, add Not sent field
                    errorFieldAdded = context.getString(R.string.event_not_sent)
                    if (ECSDKConfig.getIsDebug()) {
                        errorFieldAdded += " " + eventData!!.retryCount
                    }
                    errorFieldAdded += " "
                }
                // Set Header Text
                val headerText = if (eventData!!.escanner){
                    context.getString(R.string.event_incoming_report)
                } else {
                    context.getString(R.string.event_my_report_title)
                }
                headerTV.text = errorFieldAdded + headerText
                // Incoming or Outgoing
                if(eventData!!.escanner){
                    senderContainer.visibility = View.VISIBLE
                    senderIcon.visibility = View.VISIBLE
                    // Escanner reports are treated as incoming: the sender icon is shown and the
                    // bubble is left-aligned. Other reports are right-aligned and may get a status
                    // footer.
                    senderIcon.setImageDrawable(context.getDrawable(R.drawable.ic_detail_sender))
                    // Move Event to Left
                    constraintSet.clear(R.id.message_thread_card_container, ConstraintSet.END)
                    constraintSet.applyTo(constraintLayout)
                    chatBubbleContainer.gravity = Gravity.START
                } else {
                    // Hide Profile Card
                    senderContainer.visibility = View.GONE
                    senderIcon.visibility = View.GONE
                    // Move Event to Right
                    constraintSet.clear(R.id.message_thread_card_container, ConstraintSet.START)
                    constraintSet.applyTo(constraintLayout)
                    // Set Footer Objects
                    // Organization Settings
                    val organization = ECOrganizationHelper.getOrganization(context, eventReportData.organizationId)

                    // The status footer is only ever shown for the row at adapter position 0.
                    // Because update sorts ascending, that row holds the earliest timestamp, or a
                    // record with a null timestamp.
                    if (absoluteAdapterPosition == 0){
                        // Footer Container
                        footerCard.visibility = View.GONE
                        // First Message received  or first in queue
                        when (eventReportData.sendingStatus) {
                            // Status 0 shows the failure footer, using the organization's error
                            // text or the built-in string. Statuses other than 0 and 2 leave the
                            // footer hidden.
                            0 -> {
                                // Failed
                                // Footer Container
                                footerCard.visibility = View.VISIBLE
                                // Footer Card Color
                                footerCard.setCardBackgroundColor(context.getColor(R.color.ec_c_report_prompt_failure))
                                // Footer Message
                                footerTV.text = organization?.eventErrorMessage
                                    ?: context.getString(R.string.error_report_alert_message_send_failed)
                            }

                            // Status 2 shows the success footer, using the organization's success
                            // text when it exists and the built-in string otherwise.
                            2 -> {
                                // Sent Successfully
                                // Footer Container
                                footerCard.visibility = View.VISIBLE
                                // Footer Card Color
                                footerCard.setCardBackgroundColor(context.getColor(R.color.ec_c_report_prompt_success))
                                // Footer Message
                                footerTV.text = organization?.eventSuccessMessage
                                    ?: context.getString(R.string.event_success_detail_message)
                            }
                        }
                    } else {
                        // Footer Container
                        footerCard.visibility = View.GONE
                    }
                }
            }

        }

        // Configure Cell for Trigger
        private fun configureForTrigger(context: Context){
            // Hide
            senderContainer.visibility = View.GONE
            // Triggers are right-aligned with no sender avatar, and they keep the colors chosen by
            // configureForBase.
            senderIcon.visibility = View.GONE
            // Orderings
            constraintSet.clear(R.id.message_thread_card_container, ConstraintSet.START)
            constraintSet.applyTo(constraintLayout)
        }

        // Configure Media
        private fun configureMedia(context: Context){
            // Removes ignore-listed images from the record's own media list, so the stored record
            // changes, not just the display.
            if((eventData!!.media != null) && eventData!!.media.isNotEmpty()) {
                // Filter Out list
                eventData!!.media.removeAll {ECUtils.isIgnoreListImage(it.url) }
            }
            if((eventData!!.media != null) && eventData!!.media.isNotEmpty()){

                // Sort Based on uuid
                if(eventData!!.media.size > 1){
                    // Sorting by uuid gives the images the same order on every bind, whatever
                    // order they arrived in.
                    eventData!!.media.sortBy { it.uuid }
                }

                // Add adapter
                mImageAdapter = ECThreadMediaAdapter(
                        context,
                        R.layout.adapter_ecthread_media,
                        eventData!!.media,
                        260,
                        260,
                        false)

                // Initialize the adapter data observer
                mImageAdapterDataObserver = object : RecyclerView.AdapterDataObserver() {}

                // Register adapter data observer
                mImageAdapter!!.registerAdapterDataObserver(mImageAdapterDataObserver as RecyclerView.AdapterDataObserver)
                // A new media adapter and a horizontal layout manager are created on each bind
                // with media. The media adapter is given the record's list itself, fixed 260 by
                // 260 sizes and false.
                val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Set Adapter
                mImageRV.adapter = mImageAdapter

                // Add Layout Manager to RV
                mImageRV.layoutManager = linearLayoutManager

                mImageRV.visibility = View.VISIBLE

                // Removes all earlier decorations first, so a recycled row never stacks more than
                // one page indicator.
                while (mImageRV.itemDecorationCount > 0) {
                    mImageRV.removeItemDecorationAt(0)
                }
                // Only adds the dot indicator when there is more than one image to page through.
                if(eventData!!.media.size > 1){
                    val circlePageIndicatorDecoration = CirclePageIndicatorDecoration()
                    mImageRV.addItemDecoration(circlePageIndicatorDecoration)
                }

            } else {
                // With no media, or none left after filtering, the strip is hidden.
                mImageRV.visibility = View.GONE
            }
        }

        /** Clean up the media adapter */
        fun cleanUp(){
            // Does nothing if this holder has never built a media adapter.
            mImageAdapter?.cleanUp()
        }

        /** Clear notification if id exists */
        fun clearNotificationIfExists(ctx: Context?){
            if(eventData != null){
                // Uses the record's id as the notification id. ctx must be non-null whenever
                // eventData is set, or the !! throws.
                ECNotificationUtils.clearNotification(ctx!!, eventData!!.id)
            }
        }

        /** Configure Cell for Event of any type */
        fun configureForEvent(context: Context, event : ECEventBaseData) {
            // The order of steps matters. First the constraints are restored, then the timestamp
            // gravity is reset to END, then configureForBase sets the shared defaults, and last
            // one type-specific method overrides alignment, colors and header.
            eventData = event
            // Initialize Constraint Set
            constraintSet.clone(constraintLayout)
            // Initialize Clone to original constraint set
            if (originalConstraintSet == null) {
                // On the first bind the untouched layout is captured as the baseline that later
                // binds restore.
                originalConstraintSet = ConstraintSet()
                originalConstraintSet!!.clone(constraintLayout)
            } else {
                // Restores the baseline and re-clones the working set from it, so each type method
                // starts from the original constraints.
                originalConstraintSet!!.applyTo(constraintLayout)
                constraintSet.clone(constraintLayout)
                constraintSet.applyTo(constraintLayout)
            }
            // Ordering
            timestampLabel.gravity = Gravity.END
            // Base
            configureForBase(context)

            // Configure Specific Type
            when(eventData!!.eventType){
                "alert" -> configureForAlert(context)
                "message" -> configureForMessage(context)
                "report" -> configureForReport(context)
                "trigger" -> configureForTrigger(context)
                else -> configureForAlert(context)
            }
        }

        /** Update date properly */
        fun updateDate(context: Context){
            // If there is no record or no timestamp, the label is left unchanged and keeps any
            // text from an earlier bind.
            if((eventData != null) && (eventData!!.timestamp != null)){
                // Detect special types
                if(eventData is ECMessageEventData) {
                    // A message record with sendingStatus 3 shows the sending text instead of a
                    // time and returns before any date formatting.
                    if ((eventData as ECMessageEventData).sendingStatus == 3) {
                        // Sending
                        timestampLabel.text = context.getString(R.string.text_sending)
                        return
                    }
                }

                // Check if Today
                if(DateUtils.isToday(eventData!!.timestamp.time)){
                    // For today's records only the time is shown, for example "9:05 PM".
                    timestampLabel.text = DateFormat.format("h:mm a", eventData!!.timestamp)
                } else {
                    // For other days the numeric month/day/two-digit-year is shown, followed by
                    // the same time format.
                    timestampLabel.text = DateFormat.format("M/d/yy, h:mm a", eventData!!.timestamp)
                }
            }
        }
    }

}
