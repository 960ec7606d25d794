package com.dorrono.ecsdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECEventData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.database.events.ECDBThreadMessagesLoadEvent;
import com.dorrono.ecsdk.events.ECAPIEventListEvent;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.MessageTextBuilder;
import com.dorrono.ecsdk.ui.adapters.ECMessageListAdapter;
import com.dorrono.ecsdk.ui.ui.SwipeDismissListViewTouchListener;
import com.dorrono.ecsdk.ui.ui.SwipeRefreshListFragment;
import com.dorrono.ecsdk.utils.ECSDKHelper;
import com.dorrono.ecsdk.utils.ECNotificationUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * A list fragment representing a list of Items. This fragment also supports
 * tablet devices by allowing list items to be given an 'activated' state upon
 * selection. This helps indicate which item is currently being viewed in a
 * {@link ECMessageDetailFragment}.
 */
public class ECMessageThreadListFragment extends SwipeRefreshListFragment {
    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    /**
     * Together with thread, this selects which thread loadMessagesFromDB reads. It is set from
     * either an "item_message" argument or the "organizationId"/"thread" extras.
     */
    public int customer_id;
    public String thread;
    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
    */
    private Callbacks mCallbacks = sDummyCallbacks;
    /**
     * Exists only between onResume and onPause. onPause cancels and nulls it, so refreshing the
     * dates stops while the fragment is not resumed.
     */
    private Timer mUpdateTimeHandler;
    /**
     * The current activated item position.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;
    private ECEventData mMessage;
    private ListView mListView;

    /**
     * Once set, this is the same list object the adapter was built on. That is why later loads
     * change it in place and only notify the adapter.
     */
    private List<ECEventBaseData> mMessages;
    private boolean mRetriedAfterError = false;
    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(ECEventData message);
    }
    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(ECEventData message) {
        }
    };

    /**
     * Asks the API for fresh events first, then reads the local database right away. The API
     * result arrives later as an ECAPIEventListEvent, whose handler reads the database again.
     */
    private void loadMessagesFromDB(){
        if (getView() == null) return;

        initiateRefresh(); // pulls latest msgs
        readMessagesFromDB();
    }
    private void readMessagesFromDB(){
        if (getView() == null) return;
        List<ECEventBaseData> list = ECDBLoader.getInstance(getContext())
                .loadThreadMessages(customer_id, thread);

        // A null result leaves the current messages and adapter untouched, but the refresh is
        // still ended below.
        if(list != null) {

            Timber.d(MessageTextBuilder.create("Alerts Loaded: ")
                    .append(list.size()).toString());

                if (mMessages != null && !mMessages.isEmpty()) {
                    // drops the old entries, leaving only the loaded messages
                    mMessages.removeAll(list);
                    List<ECEventBaseData> msg = mMessages;
                    mMessages.removeAll(msg);
                    list.removeAll(mMessages);
                    mMessages.addAll(list);
                    ECMessageListAdapter adapter = (ECMessageListAdapter) getListAdapter();
                    adapter.mIsThread = true;
                    adapter.notifyDataSetChanged();
                    // Keeps the view on the last position, where the newest message sits.
                    getListView().setSelection(adapter.getCount() - 1);
                } else {

                    mMessages = list;

                    ECMessageListAdapter adapter = new ECMessageListAdapter(getActivity(),
                            mMessages, true);

                    adapter.mIsThread = true;
                    setListAdapter(adapter);
                    getListView().setSelection(adapter.getCount() - 1);
                }
        }

        onRefreshComplete(null);
    }
    private void initiateRefresh() {
        ECSDKHelper.getInstance().apiEventList(getActivity());
    }

    private void onRefreshComplete(List<String> errors) {
        ECMessageListAdapter adapter = (ECMessageListAdapter)getListAdapter();
        if (adapter != null) adapter.mIsThread = true;

        setRefreshing(false);
    }

    /**
     * Both "thread" and "organizationId" must be present, otherwise nothing changes.
     * "notification_id" is optional and only clears that notification. extras must not be null.
     */
    public void loadMessagesFor(Bundle extras){
        if(extras.containsKey("thread")
                && extras.containsKey("organizationId")) {
            customer_id = extras.getInt("organizationId");
            thread = extras.getString("thread");
            if(extras.containsKey("notification_id")){
                // clear notification
                ECNotificationUtils.clearNotification(getActivity(),
                        extras.getInt("notification_id"));
            }
            loadMessagesFromDB();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        EventBus.getDefault().register(this);
        // Activities containing this fragment must implement its callbacks.
        if (!(context instanceof Callbacks)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }
        mCallbacks = (Callbacks) context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before this runs. The activity always sets them from its intent
        // extras. "item_message" wins over "thread"/"organizationId" when both are present.
        if (getArguments().containsKey("item_message")) {
            // Load messages
            mMessage = getArguments().getParcelable("item_message");
            // A missing message parcel leaves customer_id and thread unset and loads nothing.
            if(mMessage != null){
                customer_id = mMessage.organizationId;
                thread = mMessage.thread;
                loadMessagesFromDB();
            }
        }else if(getArguments().containsKey("thread")
                && getArguments().containsKey("organizationId")){
            loadMessagesFor(getArguments());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ECDBThreadMessagesLoadEvent event) {
    }
    /**
     * An error code of 400 sends one more API request, until a request succeeds. Whatever the outcome, the local database is
     * read again, so cached messages still show after a failed fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECAPIEventListEvent event) {
        if(event != null && event.error != null) {
            Timber.log(Log.ERROR, event.error.errorMessage);
            if (event.error.errorCode == 400 && !mRetriedAfterError) {
                mRetriedAfterError = true;
                initiateRefresh();
            }
        } else {
            mRetriedAfterError = false;
        }
        readMessagesFromDB();
    }
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // Notify the active callbacks interface (the activity, if the
        // fragment is attached to one) that an item has been selected.
        mCallbacks.onItemSelected((ECEventData) mMessages.get( position));
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mUpdateTimeHandler != null){
            mUpdateTimeHandler.cancel();
            mUpdateTimeHandler = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Update Timer
        mUpdateTimeHandler = new Timer();
        // Fires at once, then every 30000 ms (30 s) on the Timer's own background thread.
        // updateTimer hops to the main thread before touching views.
        mUpdateTimeHandler.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTimer();
            }
        }, 0, 30000 );
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mActivatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
                    if (savedInstanceState != null
                    && savedInstanceState
                    .containsKey(STATE_ACTIVATED_POSITION)) {
                setActivatedPosition(savedInstanceState
                        .getInt(STATE_ACTIVATED_POSITION));
            }
            setColorScheme(R.color.ec_c_alert_refresh_1, R.color.ec_c_alert_refresh_2,
                    R.color.ec_c_alert_refresh_3, R.color.ec_c_alert_refresh_4);


            setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    initiateRefresh();
                }
            });

            mListView = getListView();
            mListView.setDivider(null);
            // ALWAYS_SCROLL moves the list to the bottom whenever its data changes, keeping the
            // newest message in view.
            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            // Swipe-to-dismiss touch listener; every row may be swiped, a dismissal does nothing.
            SwipeDismissListViewTouchListener touchListener =
                    new SwipeDismissListViewTouchListener(
                            mListView,
                            new SwipeDismissListViewTouchListener.DismissCallbacks() {
                                @Override
                                public boolean canDismiss(int position) {
                                    return true;
                                }

                                @Override
                                public void onDismiss(ListView listView, int[] reverseSortedPositions) {

                                }
                            });

            mListView.setOnTouchListener(touchListener);
            // Setting this scroll listener is required to ensure that during ListView scrolling,
            // we don't look for swipes.
        mListView.setOnScrollListener(touchListener.makeScrollListener());

        if (thread != null) {
            loadMessagesFromDB();
        }
    }
    /**
     * Turns on activate-on-click mode. When this mode is on, list items will be
     * given the 'activated' state when touched.
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // When setting CHOICE_MODE_SINGLE, ListView will automatically
        // give items the 'activated' state when touched.
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }
    /**
     * INVALID_POSITION unchecks the row that was activated before. Any other value checks that
     * row. The value is kept so onSaveInstanceState can persist it.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }
        mActivatedPosition = position;
    }

    public void updateTimer() {
        // Views may only be changed on the main thread, and this method is called from the Timer
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run(){


                // Null until onViewCreated has run.
                if (mListView != null) {
                    int first = 0;
                    // getChildCount covers only the rows currently laid out, so only on-screen
                    // rows get their date refreshed.
                    int last = getListView().getChildCount() - 1;

                    for (int i = first; i <= last; i++) {
                        View v = mListView.getChildAt(i);
                        if(v != null) {
                            // Rows whose tag is not set are skipped. Tagged rows are expected to
                            // carry an ECMessageListAdapter.MessageHolder.
                            ECMessageListAdapter.MessageHolder holder = (ECMessageListAdapter.MessageHolder) v.getTag();
                            if (holder != null) {

                                holder.updateDate();
                            }
                        }
                    }
                }
            }
        });

    }
}
