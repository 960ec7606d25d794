/*
 * Hosts the message list fragment and a reply chat bar below it. onCreate adds an
 * ECMessageListFragment that gets the intent's extras. Choosing an item starts the detail
 * activity, because mTwoPane is never true. Choosing reply shows the chat bar through
 * showChatBarForMessage, and mShowingChatBar and mChatBarFragment track it. When the bar is
 * showing and its fragment reports isMessageComplete, back, up and item selection go through
 * showMessageDiscardPrompt, which hides the bar on Discard and then carries on with the requested
 * navigation.
 */
package com.dorrono.ecsdk.ui.activity;

import androidx.core.app.NavUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECEventData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.ECMainActivity;
import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.fragments.ECChatBarFragment;
import com.dorrono.ecsdk.ui.fragments.ECMessageDetailFragment;
import com.dorrono.ecsdk.ui.fragments.ECMessageListFragment;

public class ECMessageListActivity extends ECBaseActivity implements ECMessageListFragment.Callbacks, ECChatBarFragment.OnFragmentInteractionListener {


    /**
     * The latest fragment created by showChatBarForMessage; it is kept after hideChatBar, so most
     * checks also test mShowingChatBar.
     */
    private ECChatBarFragment mChatBarFragment;
    /**
     * Whether or not the activity is in two-pane mode.
     */
    private boolean mTwoPane;
    /**
     * Becomes true only in showChatBarForMessage and false in hideChatBar; it is not saved, so it
     * starts out false whenever the activity is created.
     */
    boolean mShowingChatBar = false;
    /**
     * Uses the runtime class of the SDK's registered main activity, or ECMainActivity if none is
     * set. CLEAR_TOP together with SINGLE_TOP brings back an instance already in the task instead
     * of stacking a new one. Both parent-intent overrides return this, so framework and support up
     * navigation go to the same place.
     */
    private Intent getParentActivityIntentImpl() {
        Intent i = null;
        // attempt to get the object of the main activity
        if (ECUISDK.mainActivity != null) {
            i = new Intent(this, ECUISDK.mainActivity.getClass());
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            i = new Intent(this, ECMainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return i;
    }

    @Override
    public Intent getParentActivityIntent() {
        return getParentActivityIntentImpl();
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return getParentActivityIntentImpl();
    }

    /**
     * Only the container view is hidden; the chat bar fragment stays attached.
     */
    public void hideChatBar() {
        mShowingChatBar = false;
        findViewById(AppResources.ViewIds.chat_bar_fragment).setVisibility(View.GONE);
    }

    @Override
    public boolean isChatBarShowing() {
        return mShowingChatBar;
    }

    @Override
    public void onBackPressed() {
        // On Discard the prompt calls hideChatBar before calling onBackPressed again, so the
        // second call goes to super instead of prompting again.
        if (isChatBarShowing() && mChatBarFragment != null && mChatBarFragment.isMessageComplete()) {
            // show prompt to discard message
            showMessageDiscardPrompt(true, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onChatBarFragmentInteraction(int onViewClickedEventBody) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_ecmessage_list);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState == null) {
            // Create the list fragment and add it to the activity
            // using a fragment transaction.
            final FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            ECMessageListFragment fragment = new ECMessageListFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentTransaction.replace(AppResources.ViewIds.content_fragment, fragment);
            fragmentTransaction.commit();
        }

         // mTwoPane is left false even here, so onItemSelected always takes the single-pane
         // branch.
         if (findViewById(AppResources.ViewIds.ecitem_detail_container) != null) {
            // Two-pane mode stays disabled even where the detail container is present.
            mTwoPane = false;
        }
    }

    /**
     * Callback method from {@link ECMessageListFragment.Callbacks}
     * indicating that the given message was selected.
     */
    @Override
    public void onItemSelected(ECEventBaseData eventBaseData) {
        // The cast expects the list to deliver ECEventData.
        ECEventData eventData = (ECEventData) eventBaseData;
        // While the bar is showing, a tap only deals with the bar: a complete draft brings up the
        // prompt with no follow-up navigation, and otherwise the bar is hidden. Either way no
        // detail opens, and a second tap is needed.
        if (isChatBarShowing() && mChatBarFragment != null && mChatBarFragment.isMessageComplete()) {
            showMessageDiscardPrompt(false, false);
            return;
        } else if (isChatBarShowing()) {
            hideChatBar();
            return;
        }
        if (mTwoPane) {
            // In two-pane mode, show the detail view in this activity by
            // adding or replacing the detail fragment using a
            // fragment transaction.
            Bundle arguments = new Bundle();
            arguments.putParcelable("item_message", eventData);
            ECMessageDetailFragment fragment = new ECMessageDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(AppResources.ViewIds.ecitem_detail_container, fragment)
                    .commit();

        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected item.
            Intent detailIntent = new Intent(this, ECUISDK.getMessageDetailsClass());
            // The detail screen reads the event under "item_message"; its class comes from
            // ECUISDK.
            detailIntent.putExtra("item_message", eventData);
            startActivity(detailIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button. In the case of this
            // activity, the Up button is shown. Navigate up one level in the
            // application structure.
            if (isChatBarShowing() && mChatBarFragment != null && mChatBarFragment.isMessageComplete()) {
                // After Discard, up navigation goes to the intent from
                // getParentActivityIntentImpl.
                showMessageDiscardPrompt(false, true);
            } else {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null data means reply was turned off. A complete draft is then confirmed through the prompt;
     * otherwise the bar is simply hidden.
     */
    @Override
    public void onReplySelected(ECEventBaseData eventBaseData) {
        if (eventBaseData != null) {
            showChatBarForMessage(eventBaseData);
        } else if (mChatBarFragment != null && mChatBarFragment.isMessageComplete()) {
            showMessageDiscardPrompt(false, false);
        } else {
            hideChatBar();
        }
    }

    public void showChatBarForMessage(ECEventBaseData eventBaseData) {
        // show the reply bar, if it is not shown
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // A new fragment replaces whatever is in the container, so a draft in a bar that is
        // already showing is dropped without a prompt.
        mChatBarFragment = ECChatBarFragment.newInstanceFor(eventBaseData, true);
        fragmentTransaction.replace(AppResources.ViewIds.chat_bar_fragment, mChatBarFragment);
        fragmentTransaction.commit();
        // make the chat bar visible
        View chatBar = findViewById(AppResources.ViewIds.chat_bar_fragment);
        chatBar.setVisibility(View.VISIBLE);
        mShowingChatBar = true;
    }

    /**
     * Discard hides the bar and then goes back (navigateBack, which wins when both flags are set),
     * goes up (navigateUp), or does nothing more. Cancel only closes the dialog, leaving the bar
     * and its draft in place.
     */
    public void showMessageDiscardPrompt(boolean navigateBack, boolean navigateUp) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(AppResources.string.discard_message_message).setPositiveButton(AppResources.string.text_discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (navigateBack) {
                    hideChatBar();
                    // discard the message
                    onBackPressed();
                } else if(navigateUp) {
                    hideChatBar();
                    // discard the message and navigate up
                    NavUtils.navigateUpFromSameTask(ECMessageListActivity.this);
                } else {
                    hideChatBar();
                }
            }
        }).setNegativeButton(AppResources.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
