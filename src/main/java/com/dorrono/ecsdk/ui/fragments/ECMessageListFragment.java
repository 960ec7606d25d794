/*
 * Shows stored event messages in a swipe-to-refresh list, with an edit mode for selecting and
 * deleting several messages and a timer that keeps the row dates current. A refresh asks
 * ECSDKHelper's event-list API call for new data. The answer arrives later as an
 * ECAPIEventListEvent on the EventBus, and that handler reloads the list from the local database
 * through loadMessagesFromDB. The host activity must implement Callbacks; it is bound in onAttach
 * and swapped for a no-op object in onDetach. editMode and mSelectedMessages are shared by the
 * menu, click and delete handlers, and changes to them are followed by invalidateOptionsMenu so
 * the Edit, Done and Delete items are rebuilt.
 */
package com.dorrono.ecsdk.ui.fragments;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.events.ECAPIEventListEvent;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.adapters.ECMessageListAdapter;
import com.dorrono.ecsdk.ui.events.ECReplyMessageEvent;
import com.dorrono.ecsdk.ui.ui.SwipeDismissListViewTouchListener;
import com.dorrono.ecsdk.ui.ui.SwipeRefreshListFragment;
import com.dorrono.ecsdk.utils.ECNotificationUtils;
import com.dorrono.ecsdk.utils.ECSDKHelper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger2;

import org.greenrobot.eventbus.ThreadMode;

public class ECMessageListFragment extends SwipeRefreshListFragment {

    /**
     * The serialization (saved instance state) Bundle key representing the activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * Argument key read in onCreate into mEscanner; when it is absent the flag stays false.
     */
    public static final String ARG_IS_ESCANNER = "escanner";

    /**
     * Ids of the menu items added in onCreateOptionsMenu and matched again in
     * onOptionsItemSelected, so the three values must stay distinct.
     */
    private static final int MENU_ITEM_EDIT = 1;
    private static final int MENU_ITEM_DONE = 2;
    private static final int MENU_ITEM_DELETE = 3;

    /**
     * Holds the host activity only between onAttach and onDetach; outside that window it points at
     * the no-op object, so calls through it do nothing.
     */
    private        Callbacks              mCallbacks         = sDummyCallbacks;
    /**
     * Null until the first database load; the same list object is handed to the adapter when the
     * adapter is created.
     */
    private        List<ECEventBaseData>  mMessages;
    /**
     * Row checked in the list; written out in onSaveInstanceState and restored in onViewCreated.
     */
    private        int                    mActivatedPosition = ListView.INVALID_POSITION;
    private        ListView               mListView;
    /**
     * Runs only while the fragment is resumed, and is null once it is paused or detached.
     */
    private        Timer                  mUpdateTimeHandler;
    private        boolean                mEscanner          = false;
    private        boolean                editMode           = false;
    /**
     * Messages picked in edit mode; lookups use contains and remove, so matching goes by equals,
     * and the list's size is shown in the Delete label.
     */
    private        List<ECEventBaseData>  mSelectedMessages  = new ArrayList<>();
    /**
     * Allows one retry after an error with code 400; any event without an error resets it.
     */
    private        boolean                mRetriedAfterError = false;
    /**
     * No-op host that mCallbacks falls back to, so the fragment can call it without checking for
     * an attached activity.
     */
    private static Callbacks              sDummyCallbacks    = new Callbacks() {
        @Override
        public void onItemSelected(final ECEventBaseData message)
        {
        }

        @Override
        public void onReplySelected(final ECEventBaseData message)
        {
        }

        @Override
        public boolean isChatBarShowing()
        {
            return false;
        }
    };

    /**
     * Only starts the request; the result comes back later through onEvent(ECAPIEventListEvent).
     */
    private void initiateRefresh()
    {
        ECSDKHelper.getInstance().apiEventList(getActivity());
    }

    /**
     * Static entry point used by the swipe-refresh listener set up in onViewCreated.
     */
    public static void triggerRefresh(ECMessageListFragment fragment)
    {
        fragment.initiateRefresh();
    }

    /**
     * Prunes expired messages, then loads the current ones. With no list yet, or an empty one, the
     * loaded list becomes mMessages and a new adapter is installed; otherwise mMessages is changed
     * in place and the existing adapter is only notified. Ends by rebuilding the menu and stopping
     * the refresh spinner, and needs an attached activity because getActivity() is dereferenced.
     */
    private void loadMessagesFromDB()
    {
        ECDBLoader.getInstance(getContext()).deleteExpiredMessages();
        List<ECEventBaseData> alerts = ECDBLoader.getInstance(getContext()).loadMessages(0, 1);
        Logger2.debug("Alerts Loaded: " + alerts.size());
        if (mMessages == null || mMessages.isEmpty())
        {
            mMessages = alerts;
            setListAdapter(new ECMessageListAdapter(getActivity(), mMessages, false));
        }
        else
        {
            // removes is the same list object as mMessages, not a copy, so each removeAll and
            // addAll below changes mMessages itself.
            List<ECEventBaseData> removes = mMessages;
            removes.removeAll(alerts);
            mMessages.removeAll(removes);
            alerts.removeAll(mMessages);
            mMessages.addAll(alerts);
            ((ECMessageListAdapter) getListAdapter()).notifyDataSetChanged();
        }

        getActivity().invalidateOptionsMenu();

        onRefreshComplete(null);
    }

    /**
     * Turns off the swipe-refresh indicator; it runs at the end of every database load.
     */
    private void onRefreshComplete(List<String> summaryList)
    {
        ECMessageListAdapter adapter = (ECMessageListAdapter) getListAdapter();
        // Call onRefreshComplete when the list has been refreshed.
        setRefreshing(false);
    }

    /**
     * INVALID_POSITION unchecks the row that was previously active; any other value checks that
     * row. The new position is then kept for saving.
     */
    private void setActivatedPosition(int position)
    {
        if (position == ListView.INVALID_POSITION)
        {
            getListView().setItemChecked(mActivatedPosition, false);
        }
        else
        {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Registered here and unregistered in onDetach, so both subscriber methods receive events
        // only while the fragment is attached.
        EventBus.getDefault().register(this);

        if (!(context instanceof Callbacks))
        {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        if (getArguments() != null)
        {
            mEscanner = getArguments().getBoolean(ARG_IS_ESCANNER, false);
        }

        // Loads cached messages before the view exists, so stored rows can show before the API
        // answers.
        loadMessagesFromDB();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // No items at all while the list is empty. In edit mode Done is always added, and Delete
        // only when something is selected, with the count appended, e.g. " (3)" for three
        // messages.
        if (mMessages != null && mMessages.size() > 0)
        {
            if (editMode)
            {
                menu.add(0, MENU_ITEM_DONE, 0, getString(AppResources.string.text_done));
                menu.findItem(MENU_ITEM_DONE).setShowAsActionFlags(5);
                if (mSelectedMessages != null && mSelectedMessages.size() > 0)
                {
                    menu.add(0, MENU_ITEM_DELETE, 0, getString(AppResources.string.text_delete) + " (" + mSelectedMessages.size() + ")");
                    menu.findItem(MENU_ITEM_DELETE).setShowAsActionFlags(5);
                }
            }
            else
            {
                menu.add(0, MENU_ITEM_EDIT, 0, getString(AppResources.string.text_edit));
                menu.findItem(MENU_ITEM_EDIT).setShowAsActionFlags(5);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        EventBus.getDefault().unregister(this);

        // Stops the timer so it posts no more row updates after detaching.
        if (mUpdateTimeHandler != null)
        {
            mUpdateTimeHandler.cancel();
            mUpdateTimeHandler = null;
        }

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    /**
     * Reply requests raised by the rows arrive on the main thread and are passed on to the host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ECReplyMessageEvent event)
    {
        if (event != null && event.message != null && mCallbacks != null)
        {
            mCallbacks.onReplySelected(event.message);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        super.onListItemClick(listView, view, position, id);

        if (mMessages != null)
        {
            // The click position is used directly as an index into mMessages.
            ECEventBaseData message = mMessages.get(position);

            if (editMode)
            {
                mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // Each row's tag must be a MessageHolder; the cast fails for any other tag.
                ECMessageListAdapter.MessageHolder holder = (ECMessageListAdapter.MessageHolder) view.getTag();
                // Toggles the message, keeping three things in step: mSelectedMessages, the
                // adapter's selection and the row's check mark.
                if (mSelectedMessages.contains(message))
                {
                    mSelectedMessages.remove(message);
                    ((ECMessageListAdapter) mListView.getAdapter()).selectItem(position, false);
                    holder.setChecked(false);
                }
                else
                {
                    mSelectedMessages.add(message);
                    ((ECMessageListAdapter) mListView.getAdapter()).selectItem(position, true);
                    holder.setChecked(true);
                }
                // Rebuilds the menu so the Delete item and its count follow the selection.
                getActivity().invalidateOptionsMenu();
            }
            else
            {
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (mCallbacks != null)
                {
                    mCallbacks.onItemSelected(message);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Entering edit mode starts with an empty selection and reloads the rows.
            case MENU_ITEM_EDIT:
                editMode = true;
                mSelectedMessages.clear();
                getActivity().invalidateOptionsMenu();
                ((ECMessageListAdapter) mListView.getAdapter()).setEditing(editMode);
                loadMessagesFromDB();
                return true;
            // Leaving edit mode clears the selection both in the adapter and here, then reloads.
            case MENU_ITEM_DONE:
                editMode = false;
                ((ECMessageListAdapter) mListView.getAdapter()).setEditing(editMode);
                ((ECMessageListAdapter) mListView.getAdapter()).clearSelectedItems();
                loadMessagesFromDB();
                mSelectedMessages.clear();
                getActivity().invalidateOptionsMenu();
                return true;
            // Deletion happens only through the positive button of this dialog. The adapter
            // receives the current selection, which is cleared afterwards so the menu drops the
            // Delete item.
            case MENU_ITEM_DELETE:
                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                dialog.setMessage(AppResources.string.delete_messages_message)
                    .setPositiveButton(AppResources.string.text_delete, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ((ECMessageListAdapter) mListView.getAdapter()).deleteItems(mSelectedMessages);
                            mSelectedMessages.clear();
                            getActivity().invalidateOptionsMenu();
                        }
                    })
                    .setNegativeButton(AppResources.string.text_cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                dialog.create().show();
                return true;
        }

        return false;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // A cancelled java.util.Timer can't take new tasks, so onResume creates a new one instead
        // of reusing this one.
        if (mUpdateTimeHandler != null)
        {
            mUpdateTimeHandler.cancel();
            mUpdateTimeHandler = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Updates the dates at once; the timer then repeats every 30000 ms (30 seconds), its first
        // run having no delay.
        updateTimer();
        mUpdateTimeHandler = new Timer();
        mUpdateTimeHandler.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                updateTimer();
            }
        }, 0, 30000);
        // Each resume clears the SDK's notifications and asks the API for fresh messages.
        ECNotificationUtils.clearAllNotifications(getContext());
        initiateRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The key is written only while a row is active, so onViewCreated restores a position only
        // when one was saved.
        if (mActivatedPosition != ListView.INVALID_POSITION)
        {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION))
        {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }

        // Set up the color scheme
        setColorScheme(AppResources.color.ec_c_alert_refresh_1, AppResources.color.ec_c_alert_refresh_2, AppResources.color.ec_c_alert_refresh_3, AppResources.color.ec_c_alert_refresh_4);

        // Set OnRefreshListener on SwipeRefreshLayout
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                ECMessageListFragment.triggerRefresh(ECMessageListFragment.this);
            }
        });

        // Set up the listview
        mListView = getListView();
        // The empty view is inflated without a parent and then added to the list's parent, because
        // setEmptyView only switches visibility and the view must already sit in the layout.
        View emptyView = getLayoutInflater().inflate(AppResources.layout.view_ecmessage_list_empty, null);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);

        int colorRes = AppResources.color.ec_c_background;
        int color = ContextCompat.getColorStateList(getContext(), colorRes).getDefaultColor();
        mListView.setBackgroundColor(color);

        // Any row may be swiped away. The dismissed positions are not used; the host just receives
        // onReplySelected with null.
        SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(mListView, new SwipeDismissListViewTouchListener.DismissCallbacks()
        {
            @Override
            public boolean canDismiss(int position)
            {
                return true;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions)
            {
                ECMessageListFragment.Callbacks callbacks = mCallbacks;
                if (callbacks != null)
                {
                    callbacks.onReplySelected(null);
                }
            }
        });
        mListView.setOnTouchListener(touchListener);
        // The scroll listener is made by the same touch listener, so both are installed together.
        mListView.setOnScrollListener(touchListener.makeScrollListener());
    }

    /**
     * true gives single choice and false turns choice off.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick)
    {
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    /**
     * Called both directly and from the Timer's background thread, so the work is posted to the
     * main looper before any view is touched. Only the rows currently attached as children
     * (indexes 0 to getChildCount() - 1) get updateDate; off-screen rows are skipped.
     */
    public void updateTimer()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // If getListView throws, listView stays null and the whole pass is skipped.
                ViewGroup listView = null;
                try
                {
                    listView = getListView();
                }
                catch (Exception ex)
                {

                }
                if (mListView != null && listView != null)
                {
                    for (int i = 0, count = listView.getChildCount() - 1; i <= count; i++)
                    {
                        View c = listView.getChildAt(i);
                        if (c != null)
                        {
                            ECMessageListAdapter.MessageHolder holder = (ECMessageListAdapter.MessageHolder) c.getTag();
                            if (holder != null)
                            {
                                holder.updateDate();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reloads from the database after every event, successful or not. Trace: a 400 sets the flag
     * and retries; a second 400 in a row is only logged; a later event without an error clears the
     * flag, so the next 400 may retry again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECAPIEventListEvent event)
    {
        // Errors are logged. A 400 error starts one more API request, until a request succeeds.
        if (event != null && event.error != null)
        {
            Logger2.log(Log.ERROR, event.error.errorMessage);

            if (event.error.errorCode == 400 && !mRetriedAfterError)
            {
                mRetriedAfterError = true;
                initiateRefresh();
            }
        }
        else
        {
            mRetriedAfterError = false;
        }

        loadMessagesFromDB();
    }

    /**
     * Contract the host activity must implement, or onAttach throws IllegalStateException.
     */
    public interface Callbacks
    {
        void onItemSelected(ECEventBaseData id);

        void onReplySelected(ECEventBaseData id);

        boolean isChatBarShowing();
    }
}
