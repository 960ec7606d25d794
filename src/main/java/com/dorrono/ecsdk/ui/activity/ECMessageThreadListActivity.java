package com.dorrono.ecsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;

import com.dorrono.ecsdk.api.model.event.ECEventData;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.fragments.ECChatBarFragment;
import com.dorrono.ecsdk.ui.fragments.ECMessageDetailFragment;
import com.dorrono.ecsdk.ui.fragments.ECMessageThreadListFragment;

import timber.log.Timber;

/**
 * An activity representing the messages of a thread together with a chat bar.
 * Touching a message leads to a {@link ECMessageDetailActivity}
 * representing item details, or, in two-pane mode, shows the item details
 * next to the list.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link ECMessageThreadListFragment} and the item details
 * (if present) is a {@link ECMessageDetailFragment}.
 * <p>
 * This activity also implements the required
 * {@link ECMessageThreadListFragment.Callbacks} interface
 * in order to respond to item selections.
 */
public class ECMessageThreadListActivity extends ECBaseActivity implements ECMessageThreadListFragment.Callbacks, ECChatBarFragment.OnFragmentInteractionListener{

    /**
     * Whether or not the activity is in two-pane mode.
     */
    private boolean mTwoPane;


    /**
     * Only type 1 is handled: it scrolls the list to its last row, the newest message. Other types
     * only log.
     */
    @Override
    public void onChatBarFragmentInteraction(int type) {

        Timber.d("ChatBar");
        if(type == 1){
            ECMessageThreadListFragment listFragment = (ECMessageThreadListFragment)
                    getSupportFragmentManager().findFragmentById(R.id.content_fragment);
            if(listFragment != null){
                listFragment.getListView().smoothScrollToPosition(listFragment.getListAdapter().getCount() - 1);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ecmessage_thread_list);
        // A null state means first creation. On recreation the fragment manager restores both
        // fragments itself, so adding them again would stack duplicates.
        if (savedInstanceState == null) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ECMessageThreadListFragment frag = new ECMessageThreadListFragment();

            ECEventData message = getIntent().getParcelableExtra("item_message");

            // The list fragment reads either "item_message" or "thread" plus "organizationId" from
            // these extras in its own onCreate.
            frag.setArguments(getIntent().getExtras());
            ECChatBarFragment bar = ECChatBarFragment.newInstance(message != null ? message.thread : getIntent().getStringExtra("thread"));
            ft.replace(R.id.chat_bar_fragment, bar);
            ft.replace(R.id.content_fragment, frag);
            ft.commit();

        }else{

            // now update view
            Bundle data = getIntent().getExtras();
            // After recreation the restored list fragment reloads from the launching intent's
            // extras. With no extras, whatever it restored stays as is.
            if(data != null) {
                ECMessageThreadListFragment frag = (ECMessageThreadListFragment)
                        getSupportFragmentManager().findFragmentById(R.id.content_fragment);

                frag.loadMessagesFor(data);
            }

        }

        if (findViewById(R.id.ecitem_detail_container) != null) {
            mTwoPane = true;
        }
    }


    /**
     * Callback method from {@link ECMessageThreadListFragment.Callbacks}
     * indicating that the given item was selected.
     */
    @Override
    public void onItemSelected(ECEventData message) {
        if (mTwoPane) {
            // In two-pane mode, show the detail view in this activity by
            // adding or replacing the detail fragment using a
            // fragment transaction.
            Bundle arguments = new Bundle();
            arguments.putParcelable("item_message",
                    message);
            ECMessageDetailFragment fragment = new ECMessageDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ecitem_detail_container, fragment)
                    .commit();

        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected item.
            Intent detailIntent = new Intent(this, ECMessageDetailActivity.class);

            // Same "item_message" key the detail fragment arguments use in two-pane mode.
            detailIntent.putExtra("item_message", message);
            startActivity(detailIntent);

        }
    }


    /**
     * The new intent's extras are used directly. getIntent() still returns the original intent
     * here, so a later recreation reloads from the first intent's extras, not these.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras != null) {
            ECMessageThreadListFragment frag = (ECMessageThreadListFragment)
                    getSupportFragmentManager().findFragmentById(R.id.content_fragment);

            frag.loadMessagesFor(extras);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
            switch (id) {
                case android.R.id.home:
                    // Respond to the action bar's Up/Home button
                    Intent upIntent = new Intent(this, ECMessageListActivity.class);
                    // With CLEAR_TOP, an ECMessageListActivity already in the task is brought
                    // forward and the activities above it are finished, instead of stacking a new
                    // copy.
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NavUtils.navigateUpTo(this, upIntent);
                    return true;
            }
        return super.onOptionsItemSelected(item);
    }
}
