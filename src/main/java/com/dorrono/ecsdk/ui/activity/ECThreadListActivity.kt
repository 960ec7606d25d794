/*
 * Shows message threads from a local database in a tabbed, pull-to-refresh list, with an edit mode
 * for selecting and deleting rows. onCreate registers with EventBus, wires the tabs, swipe layout
 * and RecyclerView, then loads the first tab from the database. A refresh only asks ECSDKHelper
 * for the event list; the reply arrives later as ECAPIEventListEvent, and database changes arrive
 * as ECDBEventsChangeEvent, and both reload the current tab. mListTypeLoaded is set by tab
 * selection and passed to every reload, while editMode decides both the menu contents and what a
 * row tap does.
 */
package com.dorrono.ecsdk.ui.activity

import androidx.core.app.NavUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorrono.ecsdk.api.model.event.ECEventBaseData
import com.dorrono.ecsdk.database.ECDBLoader
import com.dorrono.ecsdk.database.events.ECDBEventsChangeEvent
import com.dorrono.ecsdk.events.ECAPIEventListEvent
import com.dorrono.ecsdk.ui.ECMainActivity
import com.dorrono.ecsdk.ui.ECUISDK
import com.dorrono.ecsdk.ui.R
import com.dorrono.ecsdk.ui.adapters.ECThreadListAdapter
import com.dorrono.ecsdk.utils.ECNotificationUtils
import com.dorrono.ecsdk.utils.ECPreferenceManager
import com.dorrono.ecsdk.utils.ECSDKHelper
import com.google.android.material.tabs.TabLayout
import timber.log.Timber
import java.util.Timer
import androidx.appcompat.content.res.AppCompatResources
import org.greenrobot.eventbus.ThreadMode

class ECThreadListActivity : ECBaseActivity() {

    private var mUpdateTimeHandler: Timer? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerview: RecyclerView? = null
    private var mTabView: TabLayout? = null
    // List type per tab: 1 for the first, 2 for the second, 3 for the rest
    private var mListTypeLoaded: Int = 1

    /**
     * Item ids shared by onCreateOptionsMenu and onOptionsItemSelected; they must stay distinct
     * from each other and from android.R.id.home.
     */
    private val MENU_ITEM_EDIT = 1
    private val MENU_ITEM_DONE = 2
    private val MENU_ITEM_DELETE = 3
    private val MENU_ITEM_SETTINGS = 4
    /**
     * When true the menu offers Done, Delete and Settings, and a row tap only rebuilds the menu
     * instead of opening the message.
     */
    private var editMode: Boolean = false
    /**
     * Allows one automatic retry after a 400 error; any event without an error clears it so a
     * later failure can retry again.
     */
    private var mRetriedOnError: Boolean = false
    private val mSelectedMessages: MutableList<ECEventBaseData?> = ArrayList()

    /**
     * Targets the host's main activity registered in ECUISDK, or ECMainActivity when none is set;
     * CLEAR_TOP with SINGLE_TOP returns to an existing instance in the back stack rather than
     * stacking a new one.
     */
    private val parentActivityIntentImpl: Intent
        get() {
            val intent: Intent
            if (ECUISDK.mainActivity != null) {
                intent = Intent(this, ECUISDK.mainActivity!!.javaClass)
            } else {
                intent = Intent(this, ECMainActivity::class.java)
            }
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }

    /**
     * Only sends the request; the list and the refresh indicator are updated when the matching
     * ECAPIEventListEvent arrives.
     */
    private fun initiateRefresh() {
        ECSDKHelper.getInstance().apiEventList(this@ECThreadListActivity)
    }

    /**
     * Purges expired messages before loading so they never reach the list, then creates the
     * adapter on the first call and only feeds it new data afterwards. It also shows the third tab
     * only when the message count is above zero (count 0 hides it), rebuilds the menu and stops
     * the refresh indicator.
     */
    private fun loadMessagesFromDB(loaderType: Int) {
        ECDBLoader.getInstance(this).deleteExpiredMessages()
        val events =
            ECDBLoader.getInstance(this).loadThreads(0, loaderType)
        Timber.d("Alerts Loaded: %s", events.size)

        var adapter = mRecyclerview?.adapter as ECThreadListAdapter?
        if (adapter == null) {
            // In edit mode the adapter handles the tap as a selection change, so the menu is
            // rebuilt to refresh the Delete count.
            adapter = ECThreadListAdapter(events, this) { event ->
                if (!editMode) {
                    val intent1 = Intent(this, ECUISDK.getMessageDetailsClass())
                    // A non-empty thread id opens the whole thread; otherwise the single event is
                    // passed as "item_message".
                    if (event.thread != null && event.thread != "") {
                        intent1.putExtra("thread", event.thread)
                    } else {
                        intent1.putExtra("item_message", event)
                    }
                    startActivity(intent1)
                } else {
                    invalidateOptionsMenu()
                }
            }
            mRecyclerview?.adapter = adapter
            adapter.notifyDataSetChanged()
        } else {
            adapter.update(events)
        }
        val count =
            ECDBLoader.getInstance(this).loadEscannerMessageCount(0, null)
        // Safe calls make this a no-op if the tab layout has fewer than three tabs.
        if (count > 0) {
            mTabView?.getTabAt(2)?.view?.visibility =
                View.VISIBLE
        } else {
            mTabView?.getTabAt(2)?.view?.visibility = View.GONE
        }
        // Rebuilt so the Delete label reflects the selection after the data changes.
        this.invalidateOptionsMenu()
        this.onRefreshComplete(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecthread_list)

        // Registered before any refresh is requested so replies are not missed; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // The action bar is non-null here because the toolbar was just installed as it.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        mTabView = findViewById(R.id.thread_list_tabview)

        mTabView?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            // Reselecting the current tab does nothing, so only a real tab change reloads the
            // list.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    when (tab.position) {
                        0 -> {
                            mListTypeLoaded = 1
                        }
                        1 -> {
                            mListTypeLoaded = 2
                        }
                        else -> {
                            mListTypeLoaded = 3
                        }
                    }
                    (mRecyclerview?.adapter as ECThreadListAdapter?)?.update(
                        ArrayList()
                    )
                    // The adapter is emptied first, then refilled with the new list type; for
                    // example, tab index 4 loads type 3.
                    loadMessagesFromDB(mListTypeLoaded)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        mSwipeRefreshLayout = findViewById(R.id.swipe_container)
        mSwipeRefreshLayout!!.setColorSchemeResources(
            R.color.ec_c_alert_refresh_1,
            R.color.ec_c_alert_refresh_2,
            R.color.ec_c_alert_refresh_3,
            R.color.ec_c_alert_refresh_4
        )
        // The spinner stays until the API reply triggers loadMessagesFromDB, which turns it off.
        mSwipeRefreshLayout!!.setOnRefreshListener { initiateRefresh() }

        // The RecyclerView must be found before the first load below; otherwise the adapter would
        // be created but never attached.
        mRecyclerview = findViewById(R.id.recyclerview)
        mRecyclerview?.layoutManager = LinearLayoutManager(this)

        loadMessagesFromDB(mListTypeLoaded)
    }

    /**
     * Rebuilt on every invalidateOptionsMenu. In edit mode with 3 rows selected it shows Done,
     * "Delete (3)" and a tinted Settings icon, and Delete is left out when nothing is selected;
     * otherwise only Edit is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        if (this.editMode) {
            menu.add(0, MENU_ITEM_DONE, 0, getString(R.string.text_done))
            menu.findItem(MENU_ITEM_DONE)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
            val itemsToDelete = selectedItems
            if (!itemsToDelete.isEmpty()) {
                menu.add(
                    0,
                    MENU_ITEM_DELETE,
                    0,
                    getString(R.string.text_delete) + " (" + itemsToDelete.size + ")"
                )
                menu.findItem(MENU_ITEM_DELETE)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
            }
            menu.add(0, MENU_ITEM_SETTINGS, 0, getString(R.string.text_settings))
            val settings = menu.findItem(MENU_ITEM_SETTINGS)
            var icon = AppCompatResources.getDrawable(
                this,
                R.drawable.ic_tab_settings
            )
            icon?.apply {
                setTint(AppCompatResources.getColorStateList(this@ECThreadListActivity, R.color.ec_c_icon).defaultColor)
            }
            settings.icon = icon
            settings.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        } else {
            menu.add(0, MENU_ITEM_EDIT, 0, getString(R.string.text_edit))
            menu.findItem(MENU_ITEM_EDIT)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }
        return true
    }

    /**
     * Casts without a null check, so it may only be read after loadMessagesFromDB has attached the
     * adapter.
     */
    val selectedItems: ArrayList<ECEventBaseData>
        get() = (mRecyclerview?.adapter as ECThreadListAdapter).getSelectedItems()

    /**
     * Both the support and framework up-navigation paths return the same intent, so either route
     * reaches the same screen.
     */
    override fun getSupportParentActivityIntent(): Intent = parentActivityIntentImpl

    override fun getParentActivityIntent(): Intent = parentActivityIntentImpl


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * A 400 error with no retry pending triggers exactly one new request; a second consecutive 400
     * is only logged. The list is reloaded in every case, which also clears the refresh indicator
     * after a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ECAPIEventListEvent?) {
        if (event?.error == null) mRetriedOnError = false
        event?.error?.let {
            Timber.log(Log.ERROR, it.errorMessage)
            // Request the list again once on a 400 error
            if (it.errorCode == 400 && !mRetriedOnError) {
                mRetriedOnError = true
                initiateRefresh()
            }
        }
        loadMessagesFromDB(mListTypeLoaded)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Uses the parent intent overrides above, so it returns to the main activity
                // without creating a second copy.
                NavUtils.navigateUpFromSameTask(this)
                true
            }
            MENU_ITEM_DELETE -> {
                // The selection is read when Delete is confirmed, not when the dialog opens, and
                // the adapter performs the deletion. The menu is then rebuilt so the count
                // updates.
                val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
                alertDialogBuilder.setMessage(R.string.delete_messages_message)
                    .setPositiveButton(R.string.text_delete) { dialog, id ->
                        val deleteItems =
                            selectedItems
                        (mRecyclerview?.adapter as ECThreadListAdapter).deleteItems(
                            deleteItems
                        )
                        invalidateOptionsMenu()
                    }
                    .setNegativeButton(R.string.text_cancel) { dialog, id -> dialog.dismiss() }
                alertDialogBuilder.create().show()
                true
            }
            MENU_ITEM_EDIT -> {
                // Switches the adapter into selection mode and reloads, so the rows redraw in
                // editing form.
                this.editMode = true
                this.invalidateOptionsMenu()
                (mRecyclerview?.adapter as ECThreadListAdapter).setEditing(
                    editMode
                )
                loadMessagesFromDB(mListTypeLoaded)
                true
            }
            MENU_ITEM_DONE -> {
                // Clearing the selection means a later Edit starts with nothing selected; the menu
                // is rebuilt after the reload so Edit replaces Done.
                this.editMode = false
                (mRecyclerview?.adapter as ECThreadListAdapter).setEditing(
                    editMode
                )
                (mRecyclerview?.adapter as ECThreadListAdapter).clearSelectedItems()
                loadMessagesFromDB(mListTypeLoaded)
                this.invalidateOptionsMenu()
                true
            }
            // Uses the same "open_settings" extra as the auto-delete prompt in onResume.
            MENU_ITEM_SETTINGS -> {
                val intent = Intent()
                intent.setClass(this@ECThreadListActivity, ECSettingsActivity::class.java)
                intent.putExtra("open_settings", true)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only stops the swipe indicator; it relies on onCreate having assigned the layout.
     */
    private fun onRefreshComplete(result: List<String>?) {
        mSwipeRefreshLayout!!.isRefreshing = false
    }


    /**
     * Each return to the foreground clears notifications and requests a fresh list. The
     * auto-delete prompt reappears until one of its buttons stores the flag, so closing it any
     * other way shows it again on the next resume.
     */
    override fun onResume() {
        super.onResume()
        ECNotificationUtils.clearAllNotifications(this)
        initiateRefresh()
        //Prompt about auto delete option in settings
        if (!ECPreferenceManager.getBoolean(this, "shown_auto_delete_prompt", false)) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.AUTO_DELETE_MESSAGE)).setTitle(R.string.AUTO_DELETE_TITLE)
                .setNegativeButton(getString(R.string.text_ok), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        ECPreferenceManager.putBoolean(
                            this@ECThreadListActivity,
                            "shown_auto_delete_prompt",
                            true
                        )
                    }
                })
                .setPositiveButton(getString(R.string.text_settings), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        ECPreferenceManager.putBoolean(
                            this@ECThreadListActivity,
                            "shown_auto_delete_prompt",
                            true
                        )
                        val intent = Intent()
                        intent.setClass(this@ECThreadListActivity, ECSettingsActivity::class.java)
                        intent.putExtra("open_settings", true)
                        startActivity(intent)
                    }
                })
            builder.create().show()
        }
    }

    /**
     * Any database change reloads the currently selected tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ECDBEventsChangeEvent) {
        loadMessagesFromDB(mListTypeLoaded)
    }
}
