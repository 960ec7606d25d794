/*
 * Shows one conversation thread of events as a list, with a details header above it and an
 * optional chat bar below. An intent chooses the thread by thread id, by a parcelled event, or by
 * a database id and type. loadMessagesFromDB then reads the rows, fills or refreshes the
 * ECMessageThreadAdapter and passes the first message to displayMessageInfo. displayMessageInfo
 * picks a configure method by event type, adds a toolbar map button when coordinates are set, and
 * shows or hides the chat bar. EventBus callbacks on the main thread keep the list current, end
 * the pull-to-refresh spinner and reload the thread after a send, sharing mThread, mEvent and
 * mMessages with the load path.
 */
package com.dorrono.ecsdk.ui.activity

import androidx.core.app.NavUtils

import androidx.core.view.ViewCompat

import androidx.core.content.ContextCompat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dorrono.ecsdk.api.model.event.ECAlertEventData
import com.dorrono.ecsdk.api.model.event.ECEventBaseData
import com.dorrono.ecsdk.api.model.event.ECEventData
import com.dorrono.ecsdk.api.model.event.ECMessageEventData
import com.dorrono.ecsdk.api.model.event.ECReportEventData
import com.dorrono.ecsdk.api.model.event.ECTriggerEventData
import com.dorrono.ecsdk.database.ECDBLoader
import com.dorrono.ecsdk.database.events.ECDBEventChangeEvent
import com.dorrono.ecsdk.database.events.ECDBEventsChangeEvent
import com.dorrono.ecsdk.events.ECAPIEventListEvent
import com.dorrono.ecsdk.events.ECAPIEventSendEvent
import com.dorrono.ecsdk.ui.R
import com.dorrono.ecsdk.ui.adapters.ECMessageThreadAdapter
import com.dorrono.ecsdk.ui.fragments.ECChatBarFragment
import com.dorrono.ecsdk.ui.utility.ECUIUtils
import com.dorrono.ecsdk.utils.ECOrganizationHelper
import com.dorrono.ecsdk.utils.ECSDKHelper
import com.dorrono.ecsdk.utils.ECUtils

import logging.Logger2

import org.greenrobot.eventbus.ThreadMode

class ECMessageThreadActivity : ECBaseActivity(), ECChatBarFragment.OnFragmentInteractionListener {

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerview: RecyclerView? = null
    /**
     * The last loaded list; while it is null or empty the next load builds a fresh adapter instead
     * of replacing data in the existing one.
     */
    private var mMessages: List<ECEventBaseData>? = null
    /**
     * Created on the first showMapButton call; once it is non-null, later calls add no second
     * button.
     */
    private var mMapButton: ImageView? = null
    private var mEscanner: Boolean = false
    /**
     * Thread id used both to load the thread's rows and to decide whether a database change batch
     * belongs to this screen; set from the intent or from a sent event.
     */
    var mThread: String? = null
    var mEvent: ECEventBaseData? = null
    private var mCanReply: Boolean = true
    /**
     * Records that a 400 error has already caused one extra list request, so a second one in a row
     * is not retried; every other outcome clears it.
     */
    private var mListRetried: Boolean = false

    /**
     * Required by the chat bar listener interface; the code is ignored here.
     */
    override fun onChatBarFragmentInteraction(code: Int) {
    }

    /**
     * The batch's thread is judged by its first message only, so a mixed batch is accepted or
     * skipped as a whole.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ECDBEventsChangeEvent) {
        //only handle if same thread as our id
        if (event.messages.isNotEmpty()) {
            if (event.messages.first().thread == mThread) {
                // Returns when no load has set an adapter yet, so early change events are dropped.
                val adapter = mRecyclerview?.adapter as? ECMessageThreadAdapter ?: return
                adapter.update(event.messages)
                // max(..., 0) keeps the position at 0 rather than -1 when the adapter is empty.
                mRecyclerview?.scrollToPosition(Math.max(adapter.itemCount - 1, 0))
            }
            val adapter = mRecyclerview?.adapter as? ECMessageThreadAdapter ?: return
            // Runs for any non-empty batch: when the adapter holds exactly one item, the header is
            // redrawn from it, so a thread that just got its first row gains details.
            if (adapter.itemCount == 1) {
                displayMessageInfo((mRecyclerview?.adapter as ECMessageThreadAdapter).getItem(0))
            }
        }
    }


    /**
     * Builds the toolbar, refresh layout and list, then sends the launching intent through
     * onNewIntent so first launch and later intents share one loading path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecmessage_thread)

        // Paired with unregister in onDestroy; the subscriber methods below only receive events
        // between the two calls.
        EventBus.getDefault().register(this)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)


        // Kept hidden until displayMessageInfo has a message to show, so an empty thread shows no
        // header.
        findViewById<LinearLayout>(R.id.message_details_container).visibility = View.GONE
        //setup refresh layout
        mSwipeRefreshLayout = findViewById(R.id.swipe_container)
        mSwipeRefreshLayout!!.setColorSchemeResources(
            R.color.ec_c_alert_refresh_1,
            R.color.ec_c_alert_refresh_2,
            R.color.ec_c_alert_refresh_3,
            R.color.ec_c_alert_refresh_4)
        mSwipeRefreshLayout!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { initiateRefresh() })
        //setup recyclerview
        mRecyclerview = findViewById<RecyclerView>(R.id.message_thread_recycler_view)
        val layoutManager = LinearLayoutManager(this)
        // Items fill from the bottom, so a short thread sits against the chat bar and the last
        // item stays in view.
        layoutManager.setStackFromEnd(true) //order by last

        mRecyclerview?.setLayoutManager(layoutManager)


        onNewIntent(intent)
    }

    /**
     * The result comes back as ECAPIEventListEvent, whose handler stops the spinner or retries
     * once.
     */
    private fun initiateRefresh() {
        ECSDKHelper.getInstance().apiEventList(this)
    }

    /**
     * The result argument is ignored; only the spinner is stopped.
     */
    private fun onRefreshComplete(result: List<String>?) {
        mSwipeRefreshLayout!!.isRefreshing = false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Detaches the adapter, which was built with this activity as its context, before the
        // activity is torn down.
        mRecyclerview?.setAdapter(null)
        super.onDestroy()
    }

    /**
     * Extras are checked in a fixed order, "thread", then "item_message", then "item_message_id";
     * an intent with none of them changes nothing. For example, item_message_id 42 with no type
     * loads message 42 as type "alert".
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val extras = intent.extras
        if ((extras?.containsKey("thread") == true)) {
            mThread = extras.getString("thread")
            loadMessagesFromDB()
        } else if ((extras?.containsKey("item_message") == true)) {
            // API 33 and later use the typed getParcelable; older versions use the untyped form.
            if (Build.VERSION.SDK_INT >= 33) {
                mEvent = extras.getParcelable("item_message", ECEventBaseData::class.java)
            } else {
                mEvent = extras.getParcelable("item_message")
            }
            loadMessagesFromDB()
        } else if ((extras?.containsKey("item_message_id") == true)) {
            val messageType = extras.getString("item_message_type", "alert")
            val messageId = extras.getInt("item_message_id")
            mEvent = ECDBLoader.getInstance(this).loadMessage(messageId, messageType)
            mThread = mEvent?.thread
            loadMessagesFromDB()
        }
    }

    /**
     * Returns early when neither mThread nor mEvent's thread is known, so an intent without a
     * thread loads nothing.
     */
    private fun loadMessagesFromDB(){

        if(mThread == null && mEvent?.thread == null) return

        // Expired rows are deleted before the read so they never reach the list.
        ECDBLoader.getInstance(this).deleteExpiredMessages()

        var messages: List<ECEventBaseData> = mutableListOf();
        // A thread id wins over a single event; with only mEvent the list holds just that one row,
        // reloaded by id and type.
        if (mThread != null) {
            messages = ECDBLoader.getInstance(this).loadThreadMessages(0, mThread);
        } else if (mEvent != null) {
            messages = mutableListOf(ECDBLoader.getInstance(this).loadMessage(mEvent!!.id, mEvent!!.eventType))
        }

        //populate items if not already populated
        Logger2.d("Alerts Loaded: %s", messages.size)

        if (mMessages == null || mMessages!!.isEmpty()) {
            mMessages = messages;

            // The cast requires the loader's list to be an ArrayList, as the adapter takes one;
            // mutableListOf also yields one on the JVM.
            val adapter = ECMessageThreadAdapter(messages as ArrayList<ECEventBaseData>, this)
            mRecyclerview?.setAdapter(adapter)
            adapter.notifyDataSetChanged()
        } else { //just replace data in actual list
            mMessages = messages;
            val adapter = mRecyclerview?.adapter as ECMessageThreadAdapter
            adapter.replace(messages as ArrayList<ECEventBaseData>)
        }
        if (mMessages != null && !mMessages!!.isEmpty()) {
            Logger2.log(Log.DEBUG, "Messages: " + ECUtils.getAsJSONString(mMessages))
            // The header always describes the first message in the list.
            displayMessageInfo(mMessages?.first())
        }

        mRecyclerview?.let {
            var position = mMessages!!.size - 1
            it.scrollToPosition(position)
        }

        // Rebuilds the options menu, then stops the spinner whether or not this load came from a
        // pull-to-refresh.
        invalidateOptionsMenu()
        onRefreshComplete(null)
    }


    /**
     * The title comes from getTitle. Dispatch by type: "trigger" uses the trigger layout, "report"
     * and "message" both use the report layout, and every other type is treated as an alert.
     */
    private fun displayMessageInfo(message: ECEventBaseData?) {
        //update title
        val actionBar = supportActionBar
        actionBar?.setTitle(if (message != null) getTitle(message) else null)

        //configure details by event type
        val eventType = message?.eventType
        when (eventType) {
            "trigger" -> {
                configureForTrigger(message as ECTriggerEventData);
            }
            "report" -> {
                configureForReport(message as ECMessageEventData);
            }
            "message" -> {
                configureForReport(message as ECMessageEventData);
            }
            else -> {
                configureForAlert(message as ECAlertEventData)
            }
        }

        //check if need to show map button
        val gpsData = (message as ECEventData).gps
        // Both coordinates must be non-zero; for example lat 51.5 with lon 0.0 shows no map
        // button.
        if (gpsData != null && gpsData.lat != 0.0 && gpsData.lon != 0.0) {
            showMapButton(message)
        }

        val org = ECOrganizationHelper.getOrganization(this, message.organizationId)
        val escanner = org?.escanner == 2;
        // The chat bar appears when replies are allowed, when a report or message is outgoing, or
        // when the message is incoming and its organization's escanner value is 2.
        if ((message.allowReply) || ((message is ECMessageEventData || message is ECReportEventData) && (message as ECMessageEventData).incoming==false) || (message.incoming && escanner))  {
            val fTransaction = supportFragmentManager.beginTransaction()
            // The second argument repeats only the first two conditions, so a bar shown for the
            // escanner case alone gets false.
            val frag = ECChatBarFragment.newInstanceFor(
                message,
                (message.allowReply) || ((message is ECMessageEventData || message is ECReportEventData) && (message as ECMessageEventData).incoming==false)
            )
            val container = findViewById<FrameLayout>(R.id.chat_bar_fragment)
            container.visibility = View.VISIBLE
            fTransaction.replace(R.id.chat_bar_fragment, frag)
            // Allows the commit even after the activity state has been saved, where a plain commit
            // would throw.
            fTransaction.commitAllowingStateLoss()
        } else {
            val frag = findViewById<View>(R.id.chat_bar_fragment)
            frag.visibility = View.GONE
        }

        // Header is shown only after all rows have been configured for this message.
        findViewById<LinearLayout>(R.id.message_details_container).visibility = View.VISIBLE

    }

    /**
     * Alerts show the title and expiry; the organization, report type and location rows are
     * hidden.
     */
    private fun configureForAlert(message: ECAlertEventData) {
        val titleLayout = findViewById<LinearLayout>(R.id.message_title_container)
        val detailTitle = findViewById<TextView>(R.id.detail_title_text)

        val expiresTextView = findViewById<TextView>(R.id.detail_expires_text)

        val reportTypeContainer = findViewById<LinearLayout>(R.id.detail_report_type_container)
        val reportLocationContainer =
            findViewById<LinearLayout>(R.id.detail_report_location_container)
        val detailOrganizationContainer =
            findViewById<LinearLayout>(R.id.detail_organization_container)

        //hide any things we don't need
        detailOrganizationContainer.visibility = View.GONE
        reportLocationContainer.visibility = View.GONE
        reportTypeContainer.visibility = View.GONE

        detailTitle.text = message.title

        //set title label, bg, and color from resources
        ViewCompat.setBackgroundTintList(titleLayout, ContextCompat.getColorStateList(this, R.color.ec_c_alert_accent))

        // The timestamp is appended as stored, after the localised "expires" label and a colon.
        expiresTextView.text = getString(R.string.text_expires) + ": " + message.expiresTimestamp

    }

    /**
     * Type and location rows stay visible only for ECReportEventData with non-empty values; the
     * organization row shows only for incoming messages, and the title bar only for anonymous
     * ones.
     */
    private fun configureForReport(message: ECMessageEventData) {
        val titleLayout = findViewById<LinearLayout>(R.id.message_title_container)
        val detailTitle = findViewById<TextView>(R.id.detail_title_text)

        val expiresTextContainer = findViewById<LinearLayout>(R.id.detail_expires_container)
        expiresTextContainer.visibility = View.GONE

        val reportTypeText = findViewById<TextView>(R.id.detail_report_type_text)
        val reportTypeContainer = findViewById<LinearLayout>(R.id.detail_report_type_container)
        val reportLocationText = findViewById<TextView>(R.id.detail_report_location_text)
        val reportLocationContainer =
            findViewById<LinearLayout>(R.id.detail_report_location_container)
        val detailOrganizationContainer =
            findViewById<LinearLayout>(R.id.detail_organization_container)
        val detailOrganizationNameText = findViewById<TextView>(R.id.detail_organization_text)


        //hide any things we don't need
        if (message is ECReportEventData) {
            // An empty name hides the row just as null does.
            if (message.typeName == null || message.typeName.isEmpty()) {
                reportTypeContainer.visibility = View.GONE
            } else {
                reportTypeText.text = message.typeName
            }

            val locations = message.locations
            if (locations == null || locations.isEmpty()) {
                reportLocationContainer.visibility = View.GONE
            } else {
                // Only the first location's name is shown, however many there are.
                reportLocationText.text = message.locations.first().name
            }
        } else {
            reportLocationContainer.visibility = View.GONE
            reportTypeContainer.visibility = View.GONE
        }

        if (message.incoming) {
            //get organization and set title
            val organization = ECOrganizationHelper.getOrganization(this, message.organizationId)
            var orgName = ""
            // An unknown organization, or one without a name, leaves the text blank while the row
            // stays visible.
            if (organization != null && organization.name != null) orgName = organization.name
            detailOrganizationNameText.text = orgName
        } else {
            detailOrganizationContainer.visibility = View.GONE
        }

        // Anonymous messages get the anonymous accent on the title bar and both icons, and the
        // anonymous author string as title.
        if (message.anonymous) {
            //set accent
            val tintColor = getColor(R.color.ec_c_report_anonymous_accent)

            ViewCompat.setBackgroundTintList(titleLayout, ContextCompat.getColorStateList(this, R.color.ec_c_report_anonymous_accent))

            detailTitle.setTextColor(getColor(R.color.ec_c_report_accent_text))
            detailTitle.text = getString(com.dorrono.ecsdk.R.string.event_author_anonymous)

            val reportTypeIcon = findViewById<ImageView>(R.id.detail_report_type_icon)
            val reportLocationIcon = findViewById<ImageView>(R.id.detail_report_location_icon)

            reportTypeIcon.setColorFilter(tintColor);
            reportLocationIcon.setColorFilter(tintColor);
        } else {
            //hide title container if not anonymous
            titleLayout.visibility = View.GONE
        }
    }
    /**
     * Triggers hide expiry, type, location and organization rows and show only the tinted title
     * bar.
     */
    private fun configureForTrigger(message: ECTriggerEventData) {
        val titleLayout = findViewById<LinearLayout>(R.id.message_title_container)
        val detailTitle = findViewById<TextView>(R.id.detail_title_text)

        val expiresTextContainer = findViewById<LinearLayout>(R.id.detail_expires_container)
        expiresTextContainer.visibility = View.GONE

        val reportTypeContainer = findViewById<LinearLayout>(R.id.detail_report_type_container)
        reportTypeContainer.visibility = View.GONE
        val reportLocationContainer =
            findViewById<LinearLayout>(R.id.detail_report_location_container)
        reportLocationContainer.visibility = View.GONE
        val detailOrganizationContainer =
            findViewById<LinearLayout>(R.id.detail_organization_container)
        detailOrganizationContainer.visibility = View.GONE


        //set title label, bg, and color from resources
        ViewCompat.setBackgroundTintList(titleLayout, ContextCompat.getColorStateList(this, R.color.ec_c_trigger_accent))

        detailTitle.setTextColor(getColor(R.color.ec_c_trigger_accent_text))

        //get trigger name
        detailTitle.text = message.typeName ?: ECUIUtils.getTriggerName(this, message.typeId)
    }

    /**
     * Only the first call adds a button; its click listener keeps the message from that first
     * call.
     */
    fun showMapButton(message: ECEventBaseData){
        if (mMapButton != null) {
            return
        }
        mMapButton = ImageView(this)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        val toolbarViewGroup: ViewGroup = toolbar

        mMapButton!!.setImageDrawable(getDrawable(R.drawable.more_map_icon))
        mMapButton!!.setPadding(0,0,0,0)
        mMapButton!!.isClickable = true
        mMapButton!!.contentDescription = getString(R.string.map_map);
        mMapButton!!.setBackgroundColor(getColor(R.color.transparent))
        mMapButton!!.setColorFilter(getColor(R.color.ec_c_primary))
        // Sizes and margin are raw pixels, so the button's size varies with screen density.
        val layoutParams = Toolbar.LayoutParams(
            100,
            100)
        layoutParams.setMarginEnd(32)

        layoutParams.gravity = Gravity.END

        mMapButton!!.layoutParams = layoutParams
        mMapButton!!.setOnClickListener {
            val intent = Intent(this, ECMessageDetailMapsActivity::class.java)
            // Sends the message under "item_message", the same key onNewIntent reads.
            intent.putExtra("item_message", message)
            startActivity(intent);
        }


        toolbarViewGroup.addView(mMapButton);
    }

    /**
     * Incoming reports are titled by author name, or the anonymous string when it is null; every
     * other message uses the organization name, or "" when unknown.
     */
    fun getTitle(message: ECEventBaseData): String {
        //get organization and set title
        val organization = ECOrganizationHelper.getOrganization(this, message.organizationId)
        var orgName = ""
        if (organization != null && organization.name != null) orgName = organization.name
        if (message is ECReportEventData) {
            val reportMessage: ECReportEventData = message
            if (reportMessage.incoming) {
                return reportMessage.authorName ?: getString(com.dorrono.ecsdk.R.string.event_author_anonymous)
            }
        }
        return orgName
    }

    /**
     * Up goes to the declared parent with CLEAR_TOP so activities above an existing parent are
     * closed; without a declared parent it acts like Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val upIntent = NavUtils.getParentActivityIntent(this)
            if (upIntent != null) {
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            if (upIntent != null) {
                NavUtils.navigateUpTo(this, upIntent)
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ECAPIEventListEvent?) {
        // Trace: a first 400 sets the flag and requests again; a second 400 clears the flag and
        // stops the spinner, so each run retries at most once.
        if (event?.error != null) {
            Logger2.log(Log.ERROR, event.error.errorMessage)
            // Only a 400 error triggers one new list request.
            if (event.error.errorCode == 400 && !mListRetried) {
                mListRetried = true
                initiateRefresh()
            } else {
                mListRetried = false
                onRefreshComplete(null)
            }
        } else {
            mListRetried = false
            onRefreshComplete(null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ECAPIEventSendEvent?) {
        // On success the first returned event's thread is adopted, so a screen opened from one
        // event switches to its full thread before reloading.
        if (event?.error == null) {
            if (event!!.events != null && !event.events.isEmpty()) {
                mThread = event.events.first().thread;
            }
            loadMessagesFromDB()
        }
    }

    /**
     * Single-row change events are received but ignored; list updates arrive through the batch
     * event above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ECDBEventChangeEvent) {
    }
}
